/*
 * A modal dialog that lists, adds, edits, deletes and opens the hyperlinks of one target. The
 * constructor loads the stored newline-joined string into the list model once. Each change made
 * through the buttons rewrites the whole string through save, in a transaction of its own. A model
 * link stores an element id, and both its label and its opening look that id up by scanning every
 * entity of the current project.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The hyperlinks of a model element, diagram or presentation: one line "kind:target" each (kind file,
 * url or model, whose target is the element's id), kept in its tagged value (presentations without
 * a model: its style) jude.hyperlink.
 */
public class HyperlinkInfoDialog extends JDialog {
    static final String TAG = "jude.hyperlink";
    private final IExObservable target;
    private final DefaultListModel<String> links = new DefaultListModel<>();
    private final JList<String> list = new JList<>(links);

    public HyperlinkInfoDialog(Frame owner, IExObservable target) {
        super(owner, true);
        this.target = target;
        // A target that is not a UModelElement is cast to StyleHolder, so any target that is
        // neither fails here with a ClassCastException.
        String stored = target instanceof UModelElement ? value(((UModelElement) target).getTaggedValue(TAG))
            : ((StyleHolder) target).getStyleMapFromKey(TAG);
        if (stored != null && !stored.isEmpty()) {
            // One list entry per stored line; a null or empty stored value leaves the list empty.
            for (String link : stored.split("\n")) {
                links.addElement(link);
            }
        }
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
                // The list shows label(link), not the raw stored string.
                return super.getListCellRendererComponent(l, label((String) v), i, s, f);
            }
        });
        list.setVisibleRowCount(6);
        JPanel buttons = new JPanel();
        // The first three buttons append a new link of their kind; the last three act only on the
        // selected link.
        button(buttons, JomtUtilities2.getFileIconButton(), "file", false);
        button(buttons, JomtUtilities2.getURLIconButton(), "url", false);
        button(buttons, JomtUtilities2.getModelIconButton(), "model", false);
        button(buttons, JomtUtilities2.getEditIconButton(), "edit", true);
        button(buttons, JomtUtilities2.getDeleteIconButton(), "delete", true);
        button(buttons, JomtUtilities2.getJumpIconButton(), "open", true);
        add(new JScrollPane(list));
        add(buttons, BorderLayout.SOUTH);
    }

    private static String value(UTaggedValue tv) {
        return tv == null ? null : tv.getValue().getBody();
    }

    /** A button named name, labelled with its tooltip; selected means it works on the selected link. */
    private void button(JPanel panel, JButton b, String name, boolean selected) {
        b.setName(name);
        // Showing the tooltip as the button's text gives each icon button a readable caption.
        b.setText(b.getToolTipText());
        b.addActionListener(e -> {
            // With nothing selected the index is -1, so edit, delete and open do nothing, while
            // the add buttons still append at the end.
            int i = list.getSelectedIndex();
            if (!selected) {
                add(name, null, links.size());
            } else if (i >= 0 && name.equals("edit")) {
                // Editing asks again for a link of the same kind and, through index, replaces the
                // old entry in its place.
                add(kind(links.get(i)), links.get(i), i);
            } else if (i >= 0 && name.equals("delete")) {
                links.remove(i);
                save();
            } else if (i >= 0) {
                open(links.get(i));
            }
        });
        panel.add(b);
    }

    private static String kind(String link) {
        // The kind is the text before the first colon and the target is everything after it, so
        // "a:b:c" gives kind "a" and target "b:c" and keeps the colons inside the target.
        return link.substring(0, link.indexOf(':'));
    }

    private static String linkTarget(String link) {
        return link.substring(link.indexOf(':') + 1);
    }

    private String label(String link) {
        // A model link is labelled with its element's qualified name; when the id no longer
        // matches an element, the raw id is shown instead.
        UModelElement e = kind(link).equals("model") ? find(linkTarget(link)) : null;
        return kind(link) + ": " + (e != null ? e.getFullNameWithoutRoot("::") : linkTarget(link));
    }

    /** Asks for a link of kind (old: the one it replaces) and puts it at index. */
    private void add(String kind, String old, int index) {
        String t = null;
        if (kind.equals("file")) {
            // When editing, the chooser starts from the old link's path; when adding, it starts
            // from the application's current directory.
            JFileChooser chooser = new JFileChooser(old == null ? AppContext.getCurrentDirectory() : linkTarget(old));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                t = chooser.getSelectedFile().getPath();
            }
        } else if (kind.equals("url")) {
            t = JOptionPane.showInputDialog(this, JomtUtilities2.getLabelString("ui.hyperlink_information_dialog.button.add_url.label"),
                old == null ? "" : linkTarget(old));
            try {
                // A cancelled or blank answer gives null, so the list stays unchanged; otherwise
                // the text is trimmed and checked by URL, and a malformed one is reported and
                // discarded.
                t = t == null || t.isBlank() ? null : new URL(t.trim()).toString();
            } catch (java.net.MalformedURLException e) {
                ErrorReporter.showError("app", "illegal_url.message");
                return;
            }
        } else {
            List<UModelElement> elements = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Object o : ProjectContext.getCurrentProject().doc.getAllEntities()) {
                // Only elements that have a namespace are offered for a model link.
                if (o instanceof UModelElement && ((UModelElement) o).getNamespace() != null) {
                    elements.add((UModelElement) o);
                    names.add(((UModelElement) o).getFullNameWithoutRoot("::"));
                }
            }
            Object name = JOptionPane.showInputDialog(this, JomtUtilities2.getLabelString("ui.hyperlink_information_dialog.button.add_model.label"),
                null, JOptionPane.QUESTION_MESSAGE, null, names.toArray(), null);
            // indexOf returns the first equal name, so two elements that share a full name both
            // resolve to the first one's id.
            t = name == null ? null : elements.get(names.indexOf(name)).getId();
        }
        // A null t means the user cancelled or gave nothing, so neither the list nor the stored
        // value changes.
        if (t != null) {
            if (old != null) {
                // Removing before inserting at the same index keeps an edited link at its old
                // position.
                links.remove(index);
            }
            links.add(index, kind + ":" + t);
            save();
        }
    }

    private static UModelElement find(String id) {
        // A linear scan of every entity; the renderer calls this for each model link it draws.
        for (Object o : ProjectContext.getCurrentProject().doc.getAllEntities()) {
            if (o instanceof UModelElement && ((UModelElement) o).getId().equals(id)) {
                return (UModelElement) o;
            }
        }
        return null;
    }

    /** A file or URL opens in the system's program for it; an element is shown: a diagram in its tab, others in the tree. */
    private void open(String link) {
        String t = linkTarget(link);
        try {
            // A diagram opens in the main window, any other element is shown in the view panel,
            // and an id without an element is reported.
            if (kind(link).equals("model")) {
                UModelElement e = find(t);
                if (e instanceof UDiagram) {
                    AppContext.WindowContext.getMainWindow().showDiagram((UDiagram) e);
                } else if (e != null) {
                    AppContext.WindowContext.getViewPanels().getMainViewState().setModelElement(e);
                } else {
                    ErrorReporter.showError("app", "hyperlink_target_missing.message");
                }
            } else if (kind(link).equals("url")) {
                JomtUtilities.openDocument(new URL(t));
            } else if (new File(t).exists()) {
                JomtUtilities.openDocument(new File(t).toURI().toURL());
            } else {
                ErrorReporter.showError("app", "tell_open_fail.message");
            }
        } catch (Exception e) {
            // Failures while opening, such as a malformed stored URL, are shown to the user and
            // leave the dialog open.
            ErrorReporter.showError(e);
        }
    }

    /** Keeps the links on the target in one transaction; none removes the tagged value or style. */
    private void save() {
        // The same newline-joined format that the constructor splits apart.
        String value = String.join("\n", Collections.list(links.elements()));
        EntityStore store = ProjectContext.getCurrentProject().doc;
        try {
            store.beginTransaction();
            if (target instanceof UModelElement) {
                SimpleModelElement element = new SimpleModelElement(store, (UModelElement) target);
                // An empty list removes the tag entirely rather than storing an empty string.
                if (value.isEmpty()) {
                    element.removeTaggedValue(TAG);
                } else {
                    element.setTaggedValue(TAG, value);
                }
            } else if (value.isEmpty()) {
                ((StyleHolder) target).removeStyleMap(TAG);
            } else {
                ((StyleHolder) target).addStyleMap(TAG, value);
            }
            store.commitTransaction();
        } catch (Exception e) {
            // On any failure the transaction is rolled back, so the stored value keeps its old
            // text while the list still shows the change.
            store.abortTransaction();
            ErrorReporter.showError(e);
        }
    }
}
