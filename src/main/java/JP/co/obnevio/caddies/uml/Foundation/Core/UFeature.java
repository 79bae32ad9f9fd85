package JP.co.obnevio.caddies.uml.Foundation.Core;

/** An attribute or operation of a classifier. */
public interface UFeature extends UModelElement {
    /** The classifier that has this feature. */
    UClassifier getOwner();
}
