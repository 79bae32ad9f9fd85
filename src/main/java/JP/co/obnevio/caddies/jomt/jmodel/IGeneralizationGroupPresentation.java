package JP.co.obnevio.caddies.jomt.jmodel;

/** Generalizations drawn sharing one arrow head. */
public interface IGeneralizationGroupPresentation extends IJomtPresentation {
}
