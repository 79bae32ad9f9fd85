package JP.co.obnevio.caddies.jomt.jmodel;

/** A use case. */
public interface IUseCasePresentation extends ILabelPresentation {
}
