package unnamed;

/** The main window's component, which gives its frame. */
public interface MainPane extends ComponentWrapper {
}
