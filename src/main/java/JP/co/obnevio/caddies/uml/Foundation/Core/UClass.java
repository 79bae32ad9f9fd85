package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UClass extends UClassifierImp {
}
