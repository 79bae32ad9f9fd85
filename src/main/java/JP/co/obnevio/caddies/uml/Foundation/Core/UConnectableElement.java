package JP.co.obnevio.caddies.uml.Foundation.Core;

/** An element a connector may join: a part or a port. */
public interface UConnectableElement extends UModelElement {
}
