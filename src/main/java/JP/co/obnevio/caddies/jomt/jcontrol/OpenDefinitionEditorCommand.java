/*
 * Opens a modal dialog in which the definition text of a model element can be edited and saved.
 * The no-argument execute picks the element and passes it to execute(Object), which builds the
 * dialog, binds the delete, select-all and save keys, and shows it. The save action writes the
 * text back in its own transaction and closes the dialog only after the commit succeeds.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultEditorKit;

import unnamed.EditorComponent;
import unnamed.MainFrameHolder;

/** Opens an editor of the definition of the selected element; its keys come from the key bindings. */
public class OpenDefinitionEditorCommand extends AbstractEditorOpenCommand {

    /** The model of the one selected shape, else the element selected in the project tree. */
    @Override
    public void execute() {
        DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
        UPresentation[] selected = view == null ? null : view.getSelectedPresentations();
        // With no diagram, no selection or more than one selected shape, the tree selection is
        // used; if that is null, execute(Object) returns at once because null is not a
        // UModelElement.
        execute(selected != null && selected.length == 1 ? selected[0].getModel()
            : SelectedElementSource.getInstance().getSelectedElement());
    }

    @Override
    public void execute(Object arg) {
        if (!(arg instanceof UModelElement)) {
            return;
        }
        UModelElement element = (UModelElement) arg;
        JDialog dialog = new JDialog(((MainFrameHolder) AppContext.WindowContext.getMainWindow().getComponent()).getOwnerFrame(),
            element.getNameString(), true);
        EditorComponent editor = new EditorComponent();
        editor.setText(element.getDefinition());
        // The editor's actions are keyed by name so that the two bindings below can find the
        // standard delete and select-all actions by their DefaultEditorKit names.
        Map actions = new HashMap();
        for (Action action : editor.getActions()) {
            actions.put(action.getValue(Action.NAME), action);
        }
        bindKeyByMapEntry(editor, actions, "editor.delete", DefaultEditorKit.deleteNextCharAction);
        bindKeyByMapEntry(editor, actions, "editor.select_all", DefaultEditorKit.selectAllAction);
        bindKeyByName(editor, "editor.save", new AbstractAction("save") {
            @Override
            public void actionPerformed(ActionEvent e) {
                EntityStore store = ProjectContext.getCurrentProject().doc;
                try {
                    store.beginTransaction();
                    // prepareChange runs inside the transaction and before setDefinition, so the
                    // store is told of the element before it changes.
                    EntityStore.prepareChange(element);
                    element.setDefinition(editor.getText());
                    store.commitTransaction();
                    dialog.dispose();
                } catch (Exception ex) {
                    // On any failure the transaction is aborted and the dialog stays open with the
                    // edited text, so the user can save again or close it.
                    store.abortTransaction();
                    ErrorReporter.showError(ex);
                }
            }
        });
        dialog.add(new JScrollPane(editor));
        dialog.setSize(400, 240);
        dialog.setLocationRelativeTo(dialog.getOwner());
        // The dialog is modal, so this call blocks until it is closed.
        dialog.setVisible(true);
    }
}
