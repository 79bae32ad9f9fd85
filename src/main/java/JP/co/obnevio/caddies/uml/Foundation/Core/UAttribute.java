package JP.co.obnevio.caddies.uml.Foundation.Core;

public interface UAttribute extends UFeature, UProperty {
    void setOwner(UClassifier owner);

    /** The type, or null. */
    UClassifier getType();

    void setType(UClassifier type);
}
