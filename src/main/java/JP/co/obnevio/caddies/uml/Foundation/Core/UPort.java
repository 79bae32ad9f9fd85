/*
 * A property that is a port; it declares no members of its own.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

public interface UPort extends UProperty {
}
