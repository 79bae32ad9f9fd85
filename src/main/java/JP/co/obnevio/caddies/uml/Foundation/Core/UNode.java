package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A classifier subtype that declares nothing beyond UClassifierImp.
 */
public class UNode extends UClassifierImp {
}
