/*
 * Edits one association end, preparing the end in the entity store before each property change. A
 * static helper finds the partner end of an association. Qualifiers are linked on both sides: in
 * the end's list and in the attribute's back reference.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

public class SimpleAssociationEnd extends SimpleModelElement {
    private UAssociationEnd end;

    public SimpleAssociationEnd(EntityStore entityStore, UAssociationEnd end) {
        super(entityStore, end);
    }

    @Override
    void setElement(UElement element) {
        end = (UAssociationEnd) element;
        super.setElement(element);
    }

    /** The other end of a binary association, or null. */
    public static UAssociationEnd getOppositeAssociationEnd(UAssociationEnd end) {
        // Returns the first connection other than end. With more than two ends this is simply the
        // first other one, and with end as the only connection the result is null.
        for (Object o : end.getAssociation().getConnections()) {
            if (o != end) {
                return (UAssociationEnd) o;
            }
        }
        return null;
    }

    public void setNavigableType(String navigableType) {
        EntityStore.prepareChange(end);
        end.setNavigableType(navigableType);
    }

    public void setMultiplicity(String multiplicity) {
        // Wraps the text in a new UMultiplicity and hands it to the overload below.
        setMultiplicity(new UMultiplicity(multiplicity));
    }

    public void setMultiplicity(UMultiplicity multiplicity) {
        EntityStore.prepareChange(end);
        end.setMultiplicity(multiplicity);
    }

    public void setVisibility(UVisibilityKind visibility) {
        EntityStore.prepareChange(end);
        end.setVisibility(visibility);
    }

    public void addQualifier(UAttribute qualifier) {
        EntityStore.prepareChange(end);
        // Both objects are prepared because both sides of the link change.
        EntityStore.prepareChange(qualifier);
        end.getQualifiers().add(qualifier);
        qualifier.setAssociationEnd(end);
    }
}
