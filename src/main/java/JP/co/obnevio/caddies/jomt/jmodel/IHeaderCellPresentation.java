package JP.co.obnevio.caddies.jomt.jmodel;

/** A header cell of a table. */
public interface IHeaderCellPresentation extends IRectPresentation {
    void setParent(IHeaderCellPresentation parent);
}
