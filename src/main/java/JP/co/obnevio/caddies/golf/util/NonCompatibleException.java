package JP.co.obnevio.caddies.golf.util;

/** Thrown when a file does not hold a project this program can read. */
public class NonCompatibleException extends Exception {
    public NonCompatibleException(String message) {
        super(message);
    }
}
