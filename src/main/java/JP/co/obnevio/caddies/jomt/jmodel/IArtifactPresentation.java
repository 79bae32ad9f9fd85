package JP.co.obnevio.caddies.jomt.jmodel;

/** An artifact. */
public interface IArtifactPresentation extends ILabelPresentation {
}
