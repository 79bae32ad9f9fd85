package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

import java.util.ArrayList;
import java.util.List;

/** A subtype relationship: the subtypes get the supertype's keys as foreign keys. */
public class ERSubtypeRelationship extends UModelElementImp implements URelationship {
    private EREntity supertype;
    private final List subTypeFKs = new ArrayList();

    public EREntity getSupertype() {
        return supertype;
    }

    /** The live list of the foreign keys it gives the subtypes. */
    public List getSubTypeFKs() {
        return subTypeFKs;
    }
}
