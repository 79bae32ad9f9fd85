package JP.co.obnevio.caddies.jomt.jmodel;

/** A lifeline or role. */
public interface IClassifierRolePresentation extends ILabelPresentation {
}
