package JP.co.obnevio.caddies.uml.exception;

/** A model element of a kind that cannot go where it was put. */
public class IllegalModelTypeException extends Exception {
    public IllegalModelTypeException(String message) {
        super(message);
    }
}
