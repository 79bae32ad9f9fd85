package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.List;

/** An entity of an ER model. */
public class EREntity extends UClassifierImp {
    private final List ownedAttributes = new ArrayList();
    private final List primaryKeys = new ArrayList();
    private final List parentRelationships = new ArrayList();
    private final List childrenRelationships = new ArrayList();

    /** The live list of its ERAttributes. */
    public List getOwnedAttributes() {
        return ownedAttributes;
    }

    /** The live list of the attributes that make its primary key. */
    public List getPrimaryKeys() {
        return primaryKeys;
    }

    /** The live list of the relationships to its parent entities. */
    public List getParentRelationships() {
        return parentRelationships;
    }

    /** The live list of the relationships to its child entities. */
    public List getChildrenRelationships() {
        return childrenRelationships;
    }
}
