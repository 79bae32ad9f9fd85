package JP.co.obnevio.caddies.jomt.jmodel;

/** A duration constraint between two messages. */
public interface IDurationConstraintPresentation extends IJomtPresentation {
}
