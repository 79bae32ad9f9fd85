package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** The frame around a diagram, named with its kind ("sd", "pkg") and its name; it grows to hold everything on the diagram. */
public class FramePresentation extends LabelPresentation implements IFramePresentation {
    /** False while a command moves many things, so that the frame does not follow each step. */
    public static boolean NEED_UPDATED = true;

    public FramePresentation() {
        getStyleMap().put("frame.diagram_name_visibility", "true");
        getStyleMap().put("frame.model_element_type_visibility", "true");
    }

    @Override
    public String getLabel() {
        if (getDiagram() == null) {
            return "";
        }
        String type = getDiagram() instanceof UInteractionDiagram ? "sd" : "pkg";
        boolean typeShown = PresentationStyleUtil.getBooleanStyle(this, "frame.model_element_type_visibility");
        boolean nameShown = PresentationStyleUtil.getBooleanStyle(this, "frame.diagram_name_visibility");
        return ((typeShown ? type + " " : "") + (nameShown ? getDiagram().getNameString() : "")).trim();
    }

    /** The bounds of the other visible presentations of its diagram, 10 out from them; null when there are none. */
    private Rectangle2d getContentsRect() {
        Rectangle2d r = null;
        for (IUPresentation p : getDiagram().getPresentations()) {
            if (p != this && p instanceof IJomtPresentation && ((IJomtPresentation) p).getVisibility()) {
                Rectangle2d b = ((IJomtPresentation) p).getBoundsRect();
                b = new Rectangle2d(b.x - 10, b.y - 10, b.width + 20, b.height + 20);
                if (r == null) {
                    r = b;
                } else {
                    r.add(b);
                }
            }
        }
        return r;
    }

    /** Grows to hold the other visible presentations of its diagram. */
    @Override
    public void resize() {
        if (!NEED_UPDATED || getDiagram() == null || getContentsRect() == null) {
            return;
        }
        Rectangle2d r = getRect();
        r.add(getContentsRect());
        setLocation(new Pnt2d(r.x, r.y));
        setWidth(r.width);
        setHeight(r.height);
    }

    @Override
    public double getMinResizeLeftWidth() {
        Rectangle2d c = getContentsRect();
        return c == null ? getWidth() : getMaxX() - c.getMinX();
    }

    @Override
    public double getMinResizeRightWidth() {
        Rectangle2d c = getContentsRect();
        return c == null ? getWidth() : c.getMaxX() - getMinX();
    }

    /** Up to the contents and the name tab above them. */
    @Override
    public double getMinResizeUpHeight() {
        Rectangle2d c = getContentsRect();
        return c == null ? getHeight() : getMaxY() - c.getMinY() + TextMeasure.getLineHeight(TextMeasure.getFont(this)) + 4;
    }

    @Override
    public double getMinResizeDownHeight() {
        Rectangle2d c = getContentsRect();
        return c == null ? getHeight() : c.getMaxY() - getMinY();
    }

    @Override
    public double getMinWidth() {
        return TextMeasure.getTextWidth(TextMeasure.getFont(this), getLabel()) + 40;
    }

    @Override
    public double getMinHeight() {
        return TextMeasure.getLineHeight(TextMeasure.getFont(this)) + 30;
    }
}
