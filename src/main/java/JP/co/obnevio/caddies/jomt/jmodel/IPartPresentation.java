package JP.co.obnevio.caddies.jomt.jmodel;

/** A part of a structured classifier. */
public interface IPartPresentation extends ILabelPresentation {
}
