package unnamed;

/** A figure that only refers to a presentation shown elsewhere, such as a label of a line. */
public interface PresentationRef {
}
