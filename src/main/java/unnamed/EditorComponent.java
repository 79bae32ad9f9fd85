package unnamed;

import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/** A text editor whose keys run the actions bound to them. */
public class EditorComponent extends JTextArea {
    public void bindKey(KeyStroke stroke, Action action) {
        getInputMap().put(stroke, action);
        getActionMap().put(action, action);
    }
}
