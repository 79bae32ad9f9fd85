/*
 * A UClassifierImp subtype with no state or behaviour of its own.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UComponent extends UClassifierImp {
}
