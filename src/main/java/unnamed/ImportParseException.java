package unnamed;

/** An import the parser does not support; the message is a message key. */
public class ImportParseException extends RuntimeException {
    public ImportParseException(String messageKey) {
        super(messageKey);
    }
}
