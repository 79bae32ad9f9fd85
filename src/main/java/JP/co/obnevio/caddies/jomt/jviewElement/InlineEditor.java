package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

import unnamed.DiagramEdge;
import unnamed.DiagramElement;

/** A text field over a figure, editing one of its texts in place. */
public class InlineEditor extends DiagramEdge {
    private final JTextComponent textComponent;
    private final Object editSource;
    private final List<DiagramElement> targets = new ArrayList<>();
    private boolean autoEdit;
    private boolean editing;

    /** wrapper says what is edited; editSource is the figure the edit started from. */
    public InlineEditor(ElementWrapper wrapper, Object editSource, JTextComponent textComponent) {
        super(wrapper);
        this.editSource = editSource;
        this.textComponent = textComponent;
        textComponent.setText(wrapper.toString());
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    public Object getEditSource() {
        return editSource;
    }

    /** The figures the edit applies to. */
    public List<DiagramElement> getTargets() {
        return targets;
    }

    /** Whether editing was started by typing rather than asked for. */
    public void setAutoEdit(boolean autoEdit) {
        this.autoEdit = autoEdit;
    }

    /** False when what it edits may not change. */
    public boolean isEditable() {
        return textComponent.isEditable();
    }

    /** Selects the whole text, so that typing replaces it. */
    public void setSelectAll(boolean all) {
        if (all) {
            textComponent.selectAll();
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
