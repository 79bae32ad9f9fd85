package JP.co.obnevio.caddies.uml.Foundation.Core;

/** A model element that relates others. */
public interface URelationship extends UModelElement {
}
