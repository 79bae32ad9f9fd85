package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/** A figure drawn with lines: relations, guides and feedback outlines. */
public class DiagramEdge extends DiagramElement {
    /** The colours figures are given by number; 0 is none. */
    protected static final Color[] COLORS = {null, Color.BLACK, Color.WHITE, Color.LIGHT_GRAY, Color.GRAY,
        Color.DARK_GRAY, Color.RED, Color.PINK, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE};
    private byte kind;
    private HighlightStyle highlight;

    public DiagramEdge(Object userObject) {
        super(userObject);
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setHighlight(HighlightStyle highlight) {
        this.highlight = highlight;
    }

    /** True when the figure's points are relative to the diagram origin; figures here hold model coordinates. */
    public boolean isTranslated() {
        return false;
    }

    /** The element view this edge draws; an edge is its own. */
    public Object getView() {
        return this;
    }

    /** Sets the pen: the highlight colour if any, else the given colour; dashed when asked. */
    protected void setPen(Graphics2D g, Color color, float width, boolean dashed) {
        g.setColor(highlight != null ? highlight.getColor() : color);
        g.setStroke(dashed ? new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 3}, 0)
            : new BasicStroke(width));
    }
}
