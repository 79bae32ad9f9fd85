package unnamed;

/** The area that holds the diagram windows. */
public interface DesktopArea {
    int getWidth();

    int getHeight();
}
