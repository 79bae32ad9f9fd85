package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UAttributeImp extends UModelElementImp implements UAttribute {
    private UClassifier owner;
    private UClassifier type;

    @Override
    public UClassifier getOwner() {
        return owner;
    }

    @Override
    public void setOwner(UClassifier owner) {
        this.owner = owner;
    }

    @Override
    public UClassifier getType() {
        return type;
    }

    @Override
    public void setType(UClassifier type) {
        this.type = type;
    }
}
