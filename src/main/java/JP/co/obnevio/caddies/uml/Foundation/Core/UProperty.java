package JP.co.obnevio.caddies.uml.Foundation.Core;

/** A typed part of a classifier: attribute, association end or port. */
public interface UProperty extends UConnectableElement {
}
