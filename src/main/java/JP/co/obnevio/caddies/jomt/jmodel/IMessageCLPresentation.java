package JP.co.obnevio.caddies.jomt.jmodel;

/** The label of a message on a link of a communication diagram. */
public interface IMessageCLPresentation extends IRectPresentation {
}
