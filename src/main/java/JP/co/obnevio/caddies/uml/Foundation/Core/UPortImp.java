package JP.co.obnevio.caddies.uml.Foundation.Core;

/** A port, owned by its classifier as a structural feature. */
public class UPortImp extends UAttribute implements UPort {
}
