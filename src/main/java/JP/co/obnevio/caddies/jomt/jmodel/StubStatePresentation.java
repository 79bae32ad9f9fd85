package JP.co.obnevio.caddies.jomt.jmodel;

/** A stub state, a small bar with its name, inside a submachine state. */
public class StubStatePresentation extends LabelPresentation implements IStubStatePresentation {
}
