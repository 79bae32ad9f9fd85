package JP.co.obnevio.caddies.uml.Foundation.Core;

public interface UAttribute extends UFeature, UProperty {
}
