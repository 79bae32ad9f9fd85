package JP.co.obnevio.caddies.golf.model;

/** Thrown when a transaction is begun while one is open, or committed while none is. */
public class BadTransactionException extends Exception {
    public BadTransactionException(String message) {
        super(message);
    }
}
