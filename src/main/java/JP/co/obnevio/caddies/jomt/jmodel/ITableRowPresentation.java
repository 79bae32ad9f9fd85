package JP.co.obnevio.caddies.jomt.jmodel;

/** A row of a table. */
public interface ITableRowPresentation extends IRectPresentation {
}
