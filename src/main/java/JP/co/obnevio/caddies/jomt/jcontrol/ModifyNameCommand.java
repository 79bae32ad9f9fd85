package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.BaseCommand;

/**
 * Renames an element from the text edited in place, sets a multiplicity, or sets the text of a
 * label that shows no element. A blank name of a classifier or package is refused, and the editor
 * stays open for another; a name that another element of the same kind in the namespace has is refused
 * with a message.
 */
public class ModifyNameCommand extends BaseCommand {
    private boolean multiplicity;
    private Object editSource;
    private String newName;
    private UModelElement modelElement;
    private ILabelPresentation labelPresentation;
    private boolean refused;

    /** True when the edited text is a multiplicity rather than a name. */
    public void setMultiplicity(boolean multiplicity) {
        this.multiplicity = multiplicity;
    }

    /** The figure the edit started from. */
    public void setEditSource(Object editSource) {
        this.editSource = editSource;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setModelElement(UModelElement modelElement) {
        this.modelElement = modelElement;
    }

    public void setLabelPresentation(ILabelPresentation labelPresentation) {
        this.labelPresentation = labelPresentation;
    }

    @Override
    public boolean keepsEditing() {
        return refused;
    }

    @Override
    public void execute() {
        if (!multiplicity && modelElement instanceof UNamespace && newName.trim().isEmpty()) {
            refused = true;
            setResult(1);
            return;
        }
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            if (useTransaction) {
                doc.beginTransaction();
            }
            if (multiplicity && modelElement instanceof UStructuralFeature) {
                EntityStore.prepareChange(modelElement);
                ((UStructuralFeature) modelElement).setMultiplicity(new UMultiplicity(newName.trim()));
            } else if (modelElement != null) {
                SimpleUmlUtil.setEntityStore(doc);
                ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(modelElement)).setName(newName);
                modelElement.ensureWellFormed();
            } else if (labelPresentation != null) {
                labelPresentation.setLabel(newName);
            }
            if (useTransaction) {
                doc.commitTransaction();
            }
        } catch (UMLSemanticsException e) {
            if (useTransaction) {
                doc.abortTransaction();
            }
            setResult(1);
            ErrorReporter.showMessage("uml", e.getMessage());
        } catch (BadTransactionException | RuntimeException e) {
            if (useTransaction) {
                doc.abortTransaction();
            }
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
