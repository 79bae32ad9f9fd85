/*
 * A UTemplateParameter subtype that adds no fields or methods of its own.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UClassifierTemplateParameter extends UTemplateParameter {
}
