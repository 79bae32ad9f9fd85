/*
 * Holds one text component, fixed at construction, and hands back that same instance.
 */
package unnamed;

import javax.swing.text.JTextComponent;

/** The text field of an in-place editor. */
public class TextComponentWrapper {
    private final JTextComponent textComponent;

    public TextComponentWrapper(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }
}
