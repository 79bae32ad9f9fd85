package unnamed;

/** A part a figure shows, such as a picture. */
public abstract class FigureContent {
}
