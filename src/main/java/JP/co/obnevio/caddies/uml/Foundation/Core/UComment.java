package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UComment extends UModelElementImp {
}
