package JP.co.obnevio.caddies.jomt.jmodel;

/** A component box, which may hold others. */
public class ComponentPresentation extends ClassifierPresentation implements IComponentPresentation {
}
