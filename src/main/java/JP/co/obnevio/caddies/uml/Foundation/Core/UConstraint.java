package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UConstraint extends UModelElementImp {
}
