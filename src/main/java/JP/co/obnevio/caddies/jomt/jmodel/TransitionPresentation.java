package JP.co.obnevio.caddies.jomt.jmodel;

/** A transition, drawn with an arrow head at its target and its name "event [guard] / action". */
public class TransitionPresentation extends BinaryRelationPresentation implements ITransitionPresentation {
    public TransitionPresentation() {
        PresentationStyleUtil.setLineArrowType(this, "endarrow");
    }
}
