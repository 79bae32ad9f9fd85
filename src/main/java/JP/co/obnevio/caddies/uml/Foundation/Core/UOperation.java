package JP.co.obnevio.caddies.uml.Foundation.Core;

public interface UOperation extends UFeature {
}
