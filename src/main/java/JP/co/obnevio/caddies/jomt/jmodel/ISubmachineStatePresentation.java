package JP.co.obnevio.caddies.jomt.jmodel;

/** A state that refers to another state machine. */
public interface ISubmachineStatePresentation extends ICompositeStatePresentation {
}
