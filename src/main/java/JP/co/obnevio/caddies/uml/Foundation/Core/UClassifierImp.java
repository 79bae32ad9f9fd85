package JP.co.obnevio.caddies.uml.Foundation.Core;

public abstract class UClassifierImp extends UNamespaceImp implements UClassifier {
}
