package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

import java.util.ArrayList;
import java.util.List;

/** Makes one entity a subtype of another; the subtype's primary key is the supertype's. */
public class ERSubtypeRelationship extends UModelElementImp implements URelationship {
    private EREntity supertype;
    private EREntity subtype;
    private final List subTypeFKs = new ArrayList();

    public EREntity getSupertype() {
        return supertype;
    }

    public void setSupertype(EREntity supertype) {
        this.supertype = supertype;
    }

    public EREntity getSubtype() {
        return subtype;
    }

    public void setSubtype(EREntity subtype) {
        this.subtype = subtype;
    }

    /** The live list of the foreign keys in the subtype. */
    public List getSubTypeFKs() {
        return subTypeFKs;
    }
}
