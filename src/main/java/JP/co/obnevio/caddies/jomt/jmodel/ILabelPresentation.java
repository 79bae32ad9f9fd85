package JP.co.obnevio.caddies.jomt.jmodel;

/** A box that shows a text, by default its model's name. */
public interface ILabelPresentation extends IRectPresentation {
    String getLabel();

    void setLabel(String label);

    /** Fits the size to the text. */
    void resize();

    boolean getAutoResize();

    void setAutoResize(boolean autoResize);

    default void setSize(double width, double height) {
        setWidth(width);
        setHeight(height);
    }
}
