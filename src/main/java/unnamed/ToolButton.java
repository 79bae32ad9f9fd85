package unnamed;

import javax.swing.Action;
import javax.swing.JButton;

/** A tool bar button that runs a command entry or sets a mode, showing its label. */
public class ToolButton extends JButton {
    public ToolButton(Action action, String label) {
        super(action);
        setText(label);
        setToolTipText(label);
        setFocusable(false);
    }

    /** Runs another command entry from now on, keeping the button's label. */
    public void switchAction(String command) {
        String text = getText();
        setAction(new ActionButton(command));
        setText(text);
    }
}
