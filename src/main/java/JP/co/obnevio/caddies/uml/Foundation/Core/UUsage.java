/*
 * A dependency subtype that adds no members of its own.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UUsage extends UDependency {
}
