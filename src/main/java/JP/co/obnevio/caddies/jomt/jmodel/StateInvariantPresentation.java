package JP.co.obnevio.caddies.jomt.jmodel;

/** A state invariant on a lifeline: its text in braces. */
public class StateInvariantPresentation extends LabelPresentation implements IStateInvariantPresentation {
    @Override
    public String getLabel() {
        return "{" + super.getLabel() + "}";
    }
}
