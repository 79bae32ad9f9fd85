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
    public boolean isPartnerWithRelationOnly(IBinaryRelationPresentation relation) {
        return getClients().size() == 1 && getClients().contains(relation);
    }
}
