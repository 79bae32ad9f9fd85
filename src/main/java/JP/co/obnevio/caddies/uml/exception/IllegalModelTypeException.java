package JP.co.obnevio.caddies.uml.exception;

/** An element of a kind that cannot be created or placed where it was asked for. */
public class IllegalModelTypeException extends Exception {
}
