/*
 * Builds a binary association with SimpleAssociation, using the explicit source and target models
 * when set and otherwise the getter results. After the inherited creation step, one qualifier box
 * per association end is attached to the association line.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/** Creates an association between the source and target classifiers; its first end is at the source. */
public class CreateAssociationCommand extends CreateRelationCommand {
    @Override
    protected UModelElement createModelElement(EntityStore store) {
        // The explicitly set sourceModel takes precedence; getSourceModel() is used only when it
        // is null.
        UClassifier source = (UClassifier) (sourceModel != null ? sourceModel : getSourceModel());
        UClassifier target = (UClassifier) (targetModel != null ? targetModel : getTargetModel());
        SimpleAssociation simple = new SimpleAssociation(store);
        // The array order source, target gives the association's ends in that order.
        UAssociation association = simple.createAssociation(new UClassifier[] {source, target});
        // With a null name, whatever naming SimpleAssociation applies stays unchanged.
        if (name != null) {
            simple.setName(name);
        }
        return association;
    }

    /** Also puts the (empty) qualifier box of each end on the diagram. */
    @Override
    public void createInStore(EntityStore store) throws IllegalModelTypeException {
        // Relies on the inherited step to set relationPresentation and resultElement, which are
        // used below.
        super.createInStore(store);
        if (relationPresentation instanceof AssociationPresentation && relationPresentation.getDiagram() != null) {
            // One box per connection, so a two-end association gets two boxes.
            for (Object end : ((UAssociation) resultElement).getConnections()) {
                QualifierBoxPresentation box = new QualifierBoxPresentation();
                store.add(box);
                // Each box is stored first and then added to the diagram bound to its own end.
                new SimpleDiagram(store, diagram).addPresentation(box, (UModelElement) end);
                box.setCompositeParent((AssociationPresentation) relationPresentation);
                // The box sits one depth below the line, so a line at depth 5 gives its boxes
                // depth 4.
                box.setDepth(relationPresentation.getDepth() - 1);
            }
        }
    }
}
