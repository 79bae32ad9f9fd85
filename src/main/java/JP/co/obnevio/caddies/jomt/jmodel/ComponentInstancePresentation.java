package JP.co.obnevio.caddies.jomt.jmodel;

/** A component instance box, which may hold others. */
public class ComponentInstancePresentation extends LabelPresentation implements IComponentInstancePresentation {
}
