package JP.co.obnevio.caddies.jomt.jmodel;

/** The label of a message on a collaboration diagram; it moves with its link. */
public interface IMessageCLPresentation extends ILabelPresentation {
}
