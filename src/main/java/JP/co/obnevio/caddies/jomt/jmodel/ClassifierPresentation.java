/*
 * A classifier box that keeps a partner list and finds its lines by scanning its clients. It
 * returns the first dependency that is not a usage and the first usage. It can also set the end of
 * every line touching it back to the box centre. A clone gets its own copy of the partner list.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.util.ArrayList;
import java.util.List;

/** A classifier box. */
public class ClassifierPresentation extends CompositePresentation implements IClassifierPresentation {
    private ArrayList partner = new ArrayList();

    @Override
    public Object clone() {
        ClassifierPresentation copy = (ClassifierPresentation) super.clone();
        // The new list holds the same elements, so editing the copy's list leaves the original's
        // list alone.
        copy.partner = new ArrayList(partner);
        return copy;
    }

    @Override
    public Rectangle2d getBoundsRectWithParameter() {
        return getBoundsRect();
    }

    @Override
    public List getPartner() {
        return partner;
    }

    @Override
    public int getClassType() {
        // Notation type 0 maps to class type 1, and any other notation type to 0.
        return getNotationType() == 0 ? 1 : 0;
    }

    @Override
    public IDependencyPresentation getFirstDependency() {
        for (Object c : getClients()) {
            // Usages are skipped here, so they are found only through getFirstUsage.
            if (c instanceof IDependencyPresentation && !(c instanceof IUsagePresentation)) {
                return (IDependencyPresentation) c;
            }
        }
        return null;
    }

    @Override
    public IUsagePresentation getFirstUsage() {
        for (Object c : getClients()) {
            if (c instanceof IUsagePresentation) {
                return (IUsagePresentation) c;
            }
        }
        return null;
    }

    @Override
    public void changeEndPointForIF() {
        for (Object c : getClients()) {
            if (c instanceof IBinaryRelationPresentation) {
                IBinaryRelationPresentation line = (IBinaryRelationPresentation) c;
                if (line.getSourcePresentation() == this) {
                    // A line whose source and target are both this box has both ends reset.
                    line.setSourceEnd(0.5, 0.5);
                }
                if (line.getTargetPresentation() == this) {
                    line.setTargetEnd(0.5, 0.5);
                }
            }
        }
    }

    @Override
    public boolean isPartnerWithRelationOnly(IBinaryRelationPresentation relation) {
        // True only when the given relation is this box's sole client.
        return getClients().size() == 1 && getClients().contains(relation);
    }
}
