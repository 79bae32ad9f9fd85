package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

/** An attribute of an ER entity; a foreign key refers to the key it copies. */
public class ERAttribute extends UModelElementImp {
    private UClassifier owner;
    private ERAttribute identifiedAttribute;
    private final List referencedForeignKeys = new ArrayList();

    public UClassifier getOwner() {
        return owner;
    }

    public void setOwner(UClassifier owner) {
        this.owner = owner;
    }

    /** For a foreign key, the key of the parent entity it copies; else null. */
    public ERAttribute getIdentifiedAttribute() {
        return identifiedAttribute;
    }

    /** The live list of the foreign keys in child entities that copy this key. */
    public List getReferencedForeignKeys() {
        return referencedForeignKeys;
    }
}
