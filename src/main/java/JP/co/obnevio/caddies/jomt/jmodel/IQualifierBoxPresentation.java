package JP.co.obnevio.caddies.jomt.jmodel;

/** The box of the qualifiers of an association end; its composite parent is the association line. */
public interface IQualifierBoxPresentation extends ILabelPresentation {
}
