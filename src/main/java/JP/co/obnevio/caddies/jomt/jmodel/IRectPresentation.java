package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Color;
import java.util.List;

import unnamed.ColorHighlightStyle;
import unnamed.HighlightStyle;

/** A presentation drawn as a box. */
public interface IRectPresentation extends IJomtPresentation {
    Rectangle2d getRect();

    void setLocation(Pnt2d p);

    double getMinX();

    double getMinY();

    double getMaxX();

    double getMaxY();

    double getCenterX();

    double getCenterY();

    double getWidth();

    double getHeight();

    void setWidth(double width);

    void setHeight(double height);

    /** Fills the box with color, "#RRGGBB"; null goes back to the default. */
    void setBodyColor(String color);

    /** The fill colour drawn; white when none is set. */
    default HighlightStyle getBodyColor() {
        String value = PresentationStyleUtil.getStringStyle(this, "fill.color");
        return new ColorHighlightStyle(value == null || value.isEmpty() ? Color.WHITE : PresentationStyleUtil.parseArgbColor(value));
    }

    default void setBodyColor(HighlightStyle style) {
        setBodyColor(String.format("#%08X", style.getColor().getRGB()));
    }

    /** The presentations nested in this one. */
    List<IUPresentation> getAllSubElements();

    void addSubElement(IJomtPresentation p);
}
