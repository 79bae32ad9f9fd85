package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

import java.util.ArrayList;
import java.util.List;

/** A relationship from a parent entity to a child entity, which gets the parent's keys as foreign keys. */
public class ERRelationship extends UModelElementImp implements URelationship {
    private EREntity parent;
    private final List fks = new ArrayList();

    public EREntity getParent() {
        return parent;
    }

    /** The live list of the foreign keys it gives the child. */
    public List getFKs() {
        return fks;
    }
}
