package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UParameter extends UModelElementImp {
}
