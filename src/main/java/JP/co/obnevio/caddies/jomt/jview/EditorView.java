package JP.co.obnevio.caddies.jomt.jview;

import java.util.ArrayList;
import java.util.List;

/** The diagram windows of the main window, and which one is current. */
public class EditorView {
    private final List<PresentationView> editors = new ArrayList<>();
    private PresentationView current;

    public List<PresentationView> getEditors() {
        return editors;
    }

    public PresentationView getCurrentEditor() {
        return current;
    }

    void setCurrentEditor(PresentationView view) {
        current = view;
    }
}
