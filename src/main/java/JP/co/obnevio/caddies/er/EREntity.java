package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An entity of an ER model; its attributes are its structural features. */
public class EREntity extends UClassifierImp {
    private final List parentRelationships = new ArrayList();
    private final List childrenRelationships = new ArrayList();

    /** The live list of the relationships and subtype relationships that lead to this entity's parents. */
    public List getParentRelationships() {
        return parentRelationships;
    }

    /** The live list of the relationships and subtype relationships that lead to this entity's children. */
    public List getChildrenRelationships() {
        return childrenRelationships;
    }

    public Collection getOwnedAttributes() {
        return getStructuralFeatures();
    }

    /** The primary-key attributes, in order. */
    public List getPrimaryKeys() {
        List keys = new ArrayList();
        for (Object o : getStructuralFeatures()) {
            if (o instanceof ERAttribute && ((ERAttribute) o).isPrimaryKey()) {
                keys.add(o);
            }
        }
        return keys;
    }

    /** The attribute with this name, or null. */
    public ERAttribute getAttribute(String name) {
        for (Object o : getStructuralFeatures()) {
            if (o instanceof ERAttribute && ((ERAttribute) o).getNameString().equals(name)) {
                return (ERAttribute) o;
            }
        }
        return null;
    }
}
