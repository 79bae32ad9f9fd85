/*
 * A classifier with nothing added to UClassifierImp.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UArtifact extends UClassifierImp {
}
