package JP.co.obnevio.caddies.er.exception;

/** A broken ER modelling rule; the message is a key of the "er" message bundle. */
public class ERException extends RuntimeException {
    public ERException(String key) {
        super(key);
    }
}
