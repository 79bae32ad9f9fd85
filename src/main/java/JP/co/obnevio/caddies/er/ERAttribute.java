package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

/** An attribute of an entity: a key, a foreign key that refers to a parent's key, or a plain one. */
public class ERAttribute extends UModelElementImp {
    private EREntity owner;
    private UClassifier type;
    private boolean primaryKey;
    private ERAttribute referencedKey;
    private ERAttribute identifiedAttribute;
    private final List referencedForeignKeys = new ArrayList();

    public EREntity getOwner() {
        return owner;
    }

    public void setOwner(EREntity owner) {
        this.owner = owner;
    }

    /** The data type, or null. */
    public UClassifier getType() {
        return type;
    }

    public void setType(UClassifier type) {
        this.type = type;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    /** The parent's key this foreign key refers to, or null. */
    public ERAttribute getReferencedKey() {
        return referencedKey;
    }

    public void setReferencedKey(ERAttribute referencedKey) {
        this.referencedKey = referencedKey;
    }

    /** The live list of the foreign keys in child entities that refer to this key. */
    public List getReferencedForeignKeys() {
        return referencedForeignKeys;
    }

    /** The attribute this foreign key is unified with, or null. */
    public ERAttribute getIdentifiedAttribute() {
        return identifiedAttribute;
    }
}
