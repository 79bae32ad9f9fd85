package unnamed;

/** A listener of the program's own events. */
public interface EventListener extends java.util.EventListener {
}
