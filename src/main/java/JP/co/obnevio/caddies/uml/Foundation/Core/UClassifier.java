package JP.co.obnevio.caddies.uml.Foundation.Core;

public interface UClassifier extends UNamespace {
}
