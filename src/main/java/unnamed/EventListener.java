package unnamed;

/** A marker type of the view layer. */
public interface EventListener {
}
