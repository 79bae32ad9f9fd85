package JP.co.obnevio.caddies.uml.Foundation.Core;

/** An element that may have generalizations: a classifier. */
public interface UGeneralizableElement extends UModelElement {
}
