package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import unnamed.DiagramElement;
import unnamed.PresentationHolder;
import unnamed.TextComponentWrapper;

/**
 * The in-place editor of one text of a figure: while it edits, its text field lies over the text.
 * Enter commits (Shift, Ctrl or Alt with Enter break the line of a multi-line text), and so does
 * leaving the field; Escape commits and closes, also when the text was refused.
 */
public class DirectEditor extends InlineEditor {
    private final DiagramView view;
    private final DiagramElement owner;
    private final Rectangle2D bounds;
    private final int order;
    private final TextComponentWrapper componentWrapper;
    private boolean textChanged;
    private boolean committing;

    /** bounds is where the text is, in model units; order 0 is the name, the one typing edits. */
    public DirectEditor(ElementWrapper wrapper, DiagramElement owner, DiagramView view, Rectangle2D bounds, int order,
        boolean multiLine) {
        super(wrapper, owner, multiLine ? new JTextArea() : new JTextField());
        this.view = view;
        this.owner = owner;
        this.bounds = bounds;
        this.order = order;
        JTextComponent text = getTextComponent();
        componentWrapper = new TextComponentWrapper(text);
        setState(64);
        text.setText(wrapper.toString());
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "commit");
        text.getActionMap().put("commit", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                commit();
            }
        });
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        text.getActionMap().put("close", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                commit();
                setEditing(false);
            }
        });
        for (String modifier : new String[] {"shift", "ctrl", "alt"}) {
            text.getInputMap().put(KeyStroke.getKeyStroke(modifier + " ENTER"), DefaultEditorKit.insertBreakAction);
        }
        text.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged = true;
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged = true;
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    commit();
                }
            }
        });
    }

    @Override
    public DiagramElement getParentElement() {
        return owner;
    }

    @Override
    public Rectangle2D getBounds() {
        return (Rectangle2D) bounds.clone();
    }

    public TextComponentWrapper getComponentWrapper() {
        return componentWrapper;
    }

    /** Among the editors of one figure, the lowest is the one typing starts. */
    public int getOrder() {
        return order;
    }

    public void setTextChanged(boolean textChanged) {
        this.textChanged = textChanged;
    }

    public void setEditorVisible(boolean visible) {
        setEditing(visible);
    }

    /** True keeps the old text to be edited, all selected; false leaves the caret after the typed text. */
    public void setEditable(boolean editable) {
        JTextComponent text = getTextComponent();
        if (editable) {
            text.selectAll();
        } else {
            text.setCaretPosition(text.getDocument().getLength());
        }
    }

    /** Makes this the editor that typing goes to. */
    public void activate(boolean active) {
        setSelected(active);
    }

    /** Hands a changed text to the view's select mode to run its command; an unchanged one just closes. */
    public void commit() {
        if (!isEditing() || committing) {
            return;
        }
        committing = true;
        try {
            if (textChanged) {
                view.commitEditing();
            } else {
                setEditing(false);
            }
        } finally {
            committing = false;
        }
    }

    /** Puts the text field over the text, or takes it away. */
    @Override
    public void setEditing(boolean editing) {
        if (editing == isEditing()) {
            return;
        }
        super.setEditing(editing);
        JComponent canvas = view.getComponent();
        JTextComponent text = getTextComponent();
        if (editing) {
            view.setInlineEditor(this);
            PresentationHolder h = view.getPresentationHolder();
            Dimension size = text.getPreferredSize();
            text.setBounds((int) h.toViewX(bounds.getX()), (int) h.toViewY(bounds.getY()),
                Math.max(size.width + 4, (int) (bounds.getWidth() * h.getZoom())),
                Math.max(size.height, (int) (bounds.getHeight() * h.getZoom())));
            canvas.add(text);
            text.requestFocusInWindow();
        } else {
            if (view.getInlineEditor() == this) {
                view.setInlineEditor(null);
            }
            canvas.remove(text);
            canvas.repaint();
            canvas.requestFocusInWindow();
        }
    }
}
