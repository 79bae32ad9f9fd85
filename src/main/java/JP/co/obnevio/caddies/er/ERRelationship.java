package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

import java.util.ArrayList;
import java.util.List;

/** A relationship from a parent entity to a child that holds the parent's keys as foreign keys. */
public class ERRelationship extends UModelElementImp implements URelationship {
    private EREntity parent;
    private EREntity child;
    private boolean identifying;
    private final List fks = new ArrayList();

    public EREntity getParent() {
        return parent;
    }

    public void setParent(EREntity parent) {
        this.parent = parent;
    }

    public EREntity getChild() {
        return child;
    }

    public void setChild(EREntity child) {
        this.child = child;
    }

    /** An identifying relationship makes the foreign keys part of the child's primary key. */
    public boolean isIdentifying() {
        return identifying;
    }

    public void setIdentifying(boolean identifying) {
        this.identifying = identifying;
    }

    /** The live list of the foreign keys in the child. */
    public List getFKs() {
        return fks;
    }
}
