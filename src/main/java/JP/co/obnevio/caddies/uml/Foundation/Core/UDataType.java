package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A UClassifierImp subtype that adds no fields or methods.
 */
public class UDataType extends UClassifierImp {
}
