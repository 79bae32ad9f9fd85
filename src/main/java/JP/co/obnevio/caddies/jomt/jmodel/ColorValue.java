package JP.co.obnevio.caddies.jomt.jmodel;

/** A colour as a style holds it; toString gives text that Long.decode reads back. */
public interface ColorValue {
}
