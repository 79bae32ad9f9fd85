package JP.co.obnevio.caddies.uml.Foundation.Core;

/** A link between model elements. */
public interface URelationship extends UModelElement {
}
