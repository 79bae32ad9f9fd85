package JP.co.obnevio.caddies.jomt.jmodel;

/** Containments drawn sharing one parent end. */
public interface IContainmentGroupPresentation extends IJomtPresentation {
}
