package unnamed;

/** A Java source file that could not be read; the import stops. */
public class JavaImportException extends Exception {
    public JavaImportException(Throwable cause) {
        super(cause);
    }
}
