package unnamed;

/** A window that owns the program's modal dialogs. */
public interface DialogParent extends ComponentHolder {
}
