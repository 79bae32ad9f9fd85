package JP.co.obnevio.caddies.jomt.jmodel;

/** A subactivity state, or a process of a data-flow diagram. */
public class SubactivityStatePresentation extends LabelPresentation implements ISubactivityStatePresentation {
}
