/*
 * Holds the state every diagram presentation here shares: stacking depth, enclosing container,
 * visibility, notation type and icon id. Each setter calls EntityStore.prepareChange(this) before
 * it writes its field. resetPReference swaps the container reference when the container is
 * replaced by a copy. getIconID prefers a stored id and otherwise looks up the stereotype
 * definition of the model's first stereotype. getLocation is derived from getBoundsRect, so
 * subclasses that compute bounds differently also move their location.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.util.ArrayList;
import java.util.List;

/** Base of the presentations placed on a diagram. */
public abstract class JomtPresentation extends UPresentation implements IJomtPresentation {
    private int depth;
    private IRectPresentation container;
    private boolean visibility = true;
    private int notationType;
    private String iconID;

    @Override
    public void resetPReference(IUPresentation orig, IUPresentation copy) {
        super.resetPReference(orig, copy);
        // Only an identity match with orig is swapped. The cast requires the copy of a container
        // to be a rectangle presentation too.
        if (container == orig) {
            container = (IRectPresentation) copy;
        }
    }

    @Override
    public Pnt2d getLocation() {
        Rectangle2d r = getBoundsRect();
        // The location is the top-left corner of the bounds rectangle, not a stored field.
        return new Pnt2d(r.x, r.y);
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public void setDepth(int depth) {
        EntityStore.prepareChange(this);
        this.depth = depth;
    }

    @Override
    public IRectPresentation getContainer() {
        return container;
    }

    @Override
    public void setContainer(IJomtPresentation container) {
        EntityStore.prepareChange(this);
        // A container that is not an IRectPresentation fails this cast with ClassCastException;
        // null passes and clears the container.
        this.container = (IRectPresentation) container;
    }

    @Override
    public boolean getVisibility() {
        return visibility;
    }

    @Override
    public void setVisibility(boolean visible) {
        EntityStore.prepareChange(this);
        visibility = visible;
    }

    @Override
    public List getMiniIcons() {
        // A new empty list is returned on each call, so a caller that adds to it changes nothing
        // here.
        return new ArrayList();
    }

    @Override
    public IJomtPresentation getCompositeParent() {
        return null;
    }

    @Override
    public int getNotationType() {
        return notationType;
    }

    @Override
    public void setNotationType(int notationType) {
        EntityStore.prepareChange(this);
        this.notationType = notationType;
    }

    /** The icon set, else the project's stereotype definition (custom icon) for its stereotype, if any. */
    @Override
    public String getIconID() {
        UStereotype s = getStereotype();
        // The lookup runs only when no icon id is stored and a stereotype exists. With iconID "x",
        // "x" comes back and no lookup is made. With no icon id, a stereotype that has a
        // definition gives that definition's id, and one without a definition gives null.
        StereotypeDefinition d = iconID != null || s == null ? null
            : UMLProfileManager.instance().findStereotypeDefinition(s.getNameString());
        return d != null ? d.getId() : iconID;
    }

    @Override
    public UStereotype getStereotype() {
        // Only the first stereotype counts. No model, a null list or an empty list gives null.
        List s = getModel() == null ? null : getModel().getStereotypes();
        return s == null || s.isEmpty() ? null : (UStereotype) s.get(0);
    }
}
