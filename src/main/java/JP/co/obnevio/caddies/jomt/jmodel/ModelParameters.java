package JP.co.obnevio.caddies.jomt.jmodel;

/** Settings that steer how model elements are made. */
public class ModelParameters {
}
