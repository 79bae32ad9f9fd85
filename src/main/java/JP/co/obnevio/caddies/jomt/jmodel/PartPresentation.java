package JP.co.obnevio.caddies.jomt.jmodel;

/** A part box inside its structured classifier, its container. */
public class PartPresentation extends LabelPresentation implements IPartPresentation {
}
