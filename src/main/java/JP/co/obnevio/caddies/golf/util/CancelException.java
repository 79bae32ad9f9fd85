package JP.co.obnevio.caddies.golf.util;

/** The user stopped a long task. */
public class CancelException extends Exception {
}
