/*
 * Turns the ER entities selected in the current diagram into model elements. It collects each
 * selected entity once, followed by its owned attributes, and shows that list in the conversion
 * dialog. If the user confirms, ModelConverter runs on the dialog's table panel inside one
 * transaction of the current project's store. The target namespace is the first entity's
 * namespace, or the current model when that is null. Any converter or transaction error aborts the
 * whole transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ConvertToJudeModelDialog;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import unnamed.BaseCommand;
import unnamed.ComponentWrapper;
import unnamed.ModelConverter;

/** Converts the entities selected in the current diagram, with their attributes, into classes chosen in the conversion dialog. */
public class ConvertToJudeModelCommand extends BaseCommand {
    @Override
    public void execute() {
        DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
        List items = new ArrayList();
        // A missing view gives an empty array, so the loop adds nothing and the empty-selection
        // message below is shown.
        for (IUPresentation p : view == null ? new IUPresentation[0] : view.getSelectedPresentations()) {
            // An entity drawn by two selected presentations passes this test only once, so its
            // attributes are not added twice.
            if (p.getModel() instanceof EREntity && !items.contains(p.getModel())) {
                items.add(p.getModel());
                items.addAll(((EREntity) p.getModel()).getOwnedAttributes());
            }
        }
        if (items.isEmpty()) {
            ErrorReporter.showMessage("er", "er.select_entities.message");
            // Result 1 is the same failure code that the catch blocks set.
            setResult(1);
            return;
        }
        JFrame frame = (JFrame) ((ComponentWrapper) AppContext.WindowContext.getMainWindow().getComponent()).getFrame();
        // The view is non-null here, because items can only be filled when a view exists.
        ConvertToJudeModelDialog dialog = new ConvertToJudeModelDialog(frame, items, view.getDiagram().getDiagramType());
        dialog.setVisible(true);
        if (dialog.isConfirmed()) {
            // Element 0 is always an entity, because each attribute is added after the entity that
            // owns it.
            UNamespace namespace = ((EREntity) items.get(0)).getNamespace();
            convert(dialog, namespace != null ? namespace : DefaultModelProvider.getCurrentModel());
        }
    }

    /** All the checked rows or, when one breaks a rule, none and a message. */
    private void convert(ConvertToJudeModelDialog dialog, UNamespace namespace) {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            ModelConverter.convert(doc, namespace, dialog.getTablePanel());
            doc.commitTransaction();
        } catch (ERException e) {
            // Aborting drops whatever part of the conversion ran before the failure.
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showMessage("er", e.getMessage());
        } catch (BadTransactionException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
