package JP.co.obnevio.caddies.jomt.jmodel;

/** A subactivity state, drawn as an action that runs another activity. */
public interface ISubactivityStatePresentation extends IStatePresentation {
}
