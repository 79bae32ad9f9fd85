package JP.co.obnevio.caddies.uml.exception;

/** A model edit that breaks a rule of the metamodel; the message is a key of the "uml" bundle. */
public class UMLSemanticsException extends RuntimeException {
    public UMLSemanticsException(String key) {
        super(key);
    }
}
