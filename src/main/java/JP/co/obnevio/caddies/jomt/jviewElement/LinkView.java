/*
 * Draws a line presentation and builds the in-place editors for its texts. The constructor finds
 * the DiagramView through the canvas and adds DirectEditor children: the name at order 0, then
 * orders 1 and 2 for up to two association-end multiplicities or two link-end names. paint places
 * the same texts with the same helpers (nameAt, endAt, roleAt), so each editor's box lies over the
 * text it edits. Both the constructor and paint return early when the line has fewer than two
 * points, because these helpers read pts[1].
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IContainmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import unnamed.DiagramCanvas;
import unnamed.PolylineFigure;

/**
 * The figure of a line presentation: the line by its style and kind, arrow heads, its name and stereotype, the
 * multiplicities of an association's ends and the names of a link's ends, each with an in-place
 * editor.
 */
public class LinkView extends PolylineFigure implements ElementView, EditorHolder {
    /**
     * Used both to reach the view for the editors and to repaint in refresh.
     */
    private final Component canvas;

    public LinkView(ElementWrapper wrapper, Component canvas) {
        super(wrapper);
        this.canvas = canvas;
        // The view is null when the canvas is not a DiagramCanvas, and then no editors are built.
        DiagramView view = canvas instanceof DiagramCanvas ? ((DiagramCanvas) canvas).getView() : null;
        IPathPresentation p = path();
        Pnt2d[] pts = p.getOuterPoints();
        // Without a view, a model or two points, the figure gets no editors, so getDirectEditor
        // may return null.
        if (view == null || p.getModel() == null || pts.length < 2) {
            return;
        }
        Font font = TextMeasure.getFont(p);
        Pnt2d at = nameAt(pts);
        // The name editor is added first, which is what getDirectEditor relies on.
        getChildren().add(new DirectEditor(wrapper, this, view, textBox(font, at, p.getModel().getNameString()), 0, false));
        if (p.getModel() instanceof UAssociation) {
            // At most two ends get editors; an association with three ends gets editors only for
            // ends 0 and 1.
            for (int i = 0; i < Math.min(2, ((UAssociation) p.getModel()).getConnections().size()); i++) {
                UAssociationEnd end = ((UAssociation) p.getModel()).getConnection(i);
                ElementWrapper w = new ElementWrapper(p, end, "Multiplicity");
                // The wrapper's text both centres the position and sizes the box, so the box
                // matches the multiplicity paint draws.
                getChildren().add(new DirectEditor(w, this, view, textBox(font, endAt(font, pts, i, w.toString()), w.toString()), i + 1, false));
            }
        }
        if (p.getModel() instanceof ULink) {
            for (int i = 0; i < 2; i++) {
                ULinkEnd end = (ULinkEnd) ((ULink) p.getModel()).getConnections().get(i);
                getChildren().add(new DirectEditor(new ElementWrapper(p, end, null), this, view, textBox(font, roleAt(pts, i), end.getNameString()), i + 1, false));
            }
        }
    }

    /** Where the name of link end i is written: near that end. */
    private static Pnt2d roleAt(Pnt2d[] pts, int i) {
        // 15% along the end segment, then 4 right and 4 up; for an end at (0,0) with the next
        // point at (100,0) this gives (19,-4).
        Pnt2d at = i == 0 ? pts[0] : pts[pts.length - 1];
        Pnt2d to = i == 0 ? pts[1] : pts[pts.length - 2];
        return new Pnt2d(at.x + (to.x - at.x) * 0.15 + 4, at.y + (to.y - at.y) * 0.15 - 4);
    }

    /** Where the name is written: by the middle segment. */
    private static Pnt2d nameAt(Pnt2d[] pts) {
        // (n-1)/2 picks the middle segment: 2 points give segment 0–1, while 3 and 4 points both
        // give 1–2.
        Pnt2d a = pts[(pts.length - 1) / 2];
        Pnt2d b = pts[(pts.length - 1) / 2 + 1];
        // Midpoint plus (4,-4); for (0,0)–(100,0) this gives (54,-4).
        return new Pnt2d((a.x + b.x) / 2 + 4, (a.y + b.y) / 2 - 4);
    }

    /** Where the multiplicity of end i (0 at the source) starts: centred 18 along the line from that end and 10 aside. */
    private static Pnt2d endAt(Font font, Pnt2d[] pts, int i, String text) {
        Pnt2d end = i == 0 ? pts[0] : pts[pts.length - 1];
        Pnt2d next = i == 0 ? pts[1] : pts[pts.length - 2];
        double angle = Math.atan2(next.y - end.y, next.x - end.x);
        // The offset (18cos + 10sin, 18sin − 10cos) goes 18 along the line and 10 to its side. For
        // an end at (0,0), next point (100,0), text width 20 and line height 14, the result is
        // (8,-6).
        return new Pnt2d(end.x + 18 * Math.cos(angle) + 10 * Math.sin(angle) - TextMeasure.getTextWidth(font, text) / 2,
            end.y + 18 * Math.sin(angle) - 10 * Math.cos(angle) + TextMeasure.getLineHeight(font) / 2 - 3);
    }

    /** The box of a text whose baseline starts at at; at least wide enough to click. */
    private static Rectangle2D textBox(Font font, Pnt2d at, String text) {
        double lh = TextMeasure.getLineHeight(font);
        // at is a baseline, so the top is a line height above it, plus 3. Width 10 becomes 24, so
        // at (54,-4) with line height 14 the box is (52,-15,24,14).
        return new Rectangle2D.Double(at.x - 2, at.y - lh + 3, Math.max(24, TextMeasure.getTextWidth(font, text) + 4), lh);
    }

    @Override
    public Object getDirectEditor() {
        return getChildren().isEmpty() ? null : getChildren().get(0);
    }

    /** True when the line passes through r. */
    public boolean intersects(Rectangle2d r) {
        // The test is done by the PolylineFigure's hits.
        return hits(r);
    }

    public void clearHighlight() {
        setHighlight(null);
    }

    @Override
    public void refresh() {
        // Repaints the whole canvas, not only this line.
        canvas.repaint();
    }

    @Override
    public void paint(Graphics2D g) {
        IPathPresentation p = path();
        Pnt2d[] pts = p.getOuterPoints();
        // An invisible or degenerate line draws nothing, not even its texts.
        if (!p.getVisibility() || pts.length < 2) {
            return;
        }
        String lineType = PresentationStyleUtil.getLineType(p);
        boolean reply = p instanceof MessagePresentation && ((MessagePresentation) p).isReturnMsgPresentation();
        // A reply message is dashed whatever its line type.
        boolean dashed = p instanceof IDependencyPresentation || p instanceof INoteAnchorPresentation || reply
            || lineType != null && lineType.startsWith("dash");
        setPen(g, ContainerFigure.color(p, "line.color", Color.BLACK), 1, dashed);
        Path2D.Double line = new Path2D.Double();
        line.moveTo(pts[0].x, pts[0].y);
        // A single cubic through pts[1] and pts[n-2] as control points, so points between them are
        // not drawn. With 3 points both controls are pts[1].
        if (p instanceof IBinaryRelationPresentation && ((IBinaryRelationPresentation) p).isCurve() && pts.length > 2) {
            Pnt2d c2 = pts[pts.length - 2];
            line.curveTo(pts[1].x, pts[1].y, c2.x, c2.y, pts[pts.length - 1].x, pts[pts.length - 1].y);
        } else {
            for (int i = 1; i < pts.length; i++) {
                line.lineTo(pts[i].x, pts[i].y);
            }
        }
        g.draw(line);
        // Back to a solid pen, so that arrow heads are never dashed.
        setPen(g, ContainerFigure.color(p, "line.color", Color.BLACK), 1, false);
        Pnt2d end = pts[pts.length - 1];
        Pnt2d beforeEnd = pts[pts.length - 2];
        // Generalizations and dependencies take their head at pts[0], pointing in from pts[1].
        if (p instanceof IGeneralizationPresentation || p instanceof IDependencyPresentation) {
            // These lines run from the parent or supplier, which takes the head.
            end = pts[0];
            beforeEnd = pts[1];
        }
        String arrow = PresentationStyleUtil.getArrowType(p);
        // Only the first matching branch draws, so a generalization styled "endarrow" still gets
        // only the hollow head.
        if (p instanceof IGeneralizationPresentation
            || p instanceof IUsagePresentation && StereotypeUtil.isRealize(p.getModel())) {
            Path2D.Double head = head(beforeEnd, end);
            head.closePath();
            // Filling white first hides the line under the hollow triangle.
            g.setColor(Color.WHITE);
            g.fill(head);
            setPen(g, ContainerFigure.color(p, "line.color", Color.BLACK), 1, false);
            g.draw(head);
        } else if (p instanceof IContainmentPresentation) {
            // A circle of radius 6 with a cross, always at the first point.
            Pnt2d c = pts[0];
            g.draw(new Ellipse2D.Double(c.x - 6, c.y - 6, 12, 12));
            g.draw(new Line2D.Double(c.x - 6, c.y, c.x + 6, c.y));
            g.draw(new Line2D.Double(c.x, c.y - 6, c.x, c.y + 6));
        } else if (p instanceof IMessagePresentation && !reply) {
            Path2D.Double head = head(beforeEnd, end);
            head.closePath();
            g.fill(head);
            g.draw(head);
        } else if (p instanceof IDependencyPresentation || p instanceof IMessagePresentation || "endarrow".equals(arrow) || "botharrow".equals(arrow)) {
            g.draw(head(beforeEnd, end));
        }
        // Drawn on top of whichever end head was chosen, always at pts[0].
        if ("startarrow".equals(arrow) || "botharrow".equals(arrow)) {
            g.draw(head(pts[1], pts[0]));
        }
        if (p instanceof IERSubtypeRelationshipPresentation) {
            // The subtype label the line passes through: a circle over a bar.
            Rectangle2d r = ((IERSubtypeRelationshipPresentation) p).getRect().getRect();
            Ellipse2D.Double circle = new Ellipse2D.Double(r.x, r.y, r.width, r.height);
            g.setColor(Color.WHITE);
            g.fill(circle);
            setPen(g, ContainerFigure.color(p, "line.color", Color.BLACK), 1, false);
            g.draw(circle);
            // The bar lies 3 below the circle and reaches 4 past it on each side.
            g.draw(new Line2D.Double(r.x - 4, r.getMaxY() + 3, r.getMaxX() + 4, r.getMaxY() + 3));
        }
        Font font = TextMeasure.getFont(p);
        g.setFont(font);
        g.setColor(ContainerFigure.color(p, "font.color", Color.BLACK));
        // With no model, the name is empty but the stereotype and end texts are still skipped.
        String name = p.getModel() == null ? "" : p.getModel().getNameString();
        Pnt2d at = nameAt(pts);
        g.drawString(name, (float) at.x, (float) at.y);
        // The stereotype above the name, as boxes show theirs; a realization's is its arrow head.
        String stereotype = p.getModel() == null ? null : p.getModel().getStereotypeString();
        if (stereotype != null && !(p instanceof IUsagePresentation && StereotypeUtil.isRealize(p.getModel()))) {
            // One line height above the name, in guillemets.
            g.drawString("\u00AB" + stereotype + "\u00BB", (float) at.x, (float) (at.y - TextMeasure.getLineHeight(font)));
        }
        if (p.getModel() instanceof UAssociation) {
            // The same cap of two ends as the editors.
            for (int i = 0; i < Math.min(2, ((UAssociation) p.getModel()).getConnections().size()); i++) {
                String multiplicity = ((UAssociation) p.getModel()).getConnection(i).getMultiplicity().toString();
                at = endAt(font, pts, i, multiplicity);
                g.drawString(multiplicity, (float) at.x, (float) at.y);
            }
        }
        if (p.getModel() instanceof ULink) {
            for (int i = 0; i < 2; i++) {
                // The same position as the constructor's link-end editors.
                at = roleAt(pts, i);
                g.drawString(((ULinkEnd) ((ULink) p.getModel()).getConnections().get(i)).getNameString(), (float) at.x, (float) at.y);
            }
        }
    }

    /** The two sides of an arrow head at to, pointing from from. */
    private static Path2D.Double head(Pnt2d from, Pnt2d to) {
        // Each side is 12 long and turned 0.45 rad from the line. From (0,0) to (100,0) this gives
        // (89.2,5.2), (100,0), (89.2,-5.2).
        double angle = Math.atan2(to.y - from.y, to.x - from.x);
        Path2D.Double h = new Path2D.Double();
        h.moveTo(to.x - 12 * Math.cos(angle - 0.45), to.y - 12 * Math.sin(angle - 0.45));
        h.lineTo(to.x, to.y);
        h.lineTo(to.x - 12 * Math.cos(angle + 0.45), to.y - 12 * Math.sin(angle + 0.45));
        return h;
    }
}
