package JP.co.obnevio.caddies.uml.Foundation.Core;

/** An attribute of a classifier. */
public class UAttribute extends UModelElementImp {
    private UClassifier owner;
    private UClassifier type;

    public UClassifier getOwner() {
        return owner;
    }

    public void setOwner(UClassifier owner) {
        this.owner = owner;
    }

    public UClassifier getType() {
        return type;
    }

    public void setType(UClassifier type) {
        this.type = type;
    }
}
