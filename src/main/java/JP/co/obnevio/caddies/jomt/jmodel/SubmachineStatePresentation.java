package JP.co.obnevio.caddies.jomt.jmodel;

/** A submachine state, drawn as a composite state. */
public class SubmachineStatePresentation extends CompositeStatePresentation implements ISubmachineStatePresentation {
}
