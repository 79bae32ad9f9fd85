package JP.co.obnevio.caddies.uml.Foundation.Core;

/** An attribute of a classifier, or the qualifier of an association end. */
public class UAttribute extends UStructuralFeature {
    private UAssociationEnd associationEnd;

    /** The end this attribute qualifies, or null. */
    public UAssociationEnd getAssociationEnd() {
        return associationEnd;
    }

    public void setAssociationEnd(UAssociationEnd associationEnd) {
        this.associationEnd = associationEnd;
    }
}
