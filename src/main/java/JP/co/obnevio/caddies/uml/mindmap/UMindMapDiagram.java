package JP.co.obnevio.caddies.uml.mindmap;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMBoundaryPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** A mind map. */
public class UMindMapDiagram extends UDiagram {
    public UMindMapDiagram() {
        super("MindMap");
    }

    /**
     * Lays out again the subtree of the topic at position: children in a column 40 to the right of
     * their parent, each edge from the parent's right side to the child's left side.
     */
    public void startLayout(Pnt2d position) {
        for (IUPresentation p : getPresentations()) {
            if (p instanceof IMMTopicPresentation && ((IMMTopicPresentation) p).getLocation().equals(position)) {
                layout((IMMTopicPresentation) p);
            }
        }
        for (IUPresentation p : getPresentations()) {
            if (p instanceof MMBoundaryPresentation) {
                ((MMBoundaryPresentation) p).fit();
            }
        }
    }

    private static double layout(IMMTopicPresentation topic) {
        double y = topic.getMinY();
        for (IMMTopicPresentation c : topic.getChildren()) {
            c.setLocation(new Pnt2d(topic.getMaxX() + 40, y));
            if (c.getEdge() != null) {
                c.getEdge().setPoints(new Pnt2d[] {new Pnt2d(topic.getMaxX(), topic.getCenterY()),
                    new Pnt2d(c.getMinX(), c.getCenterY())});
            }
            y = Math.max(y + c.getHeight(), layout(c)) + 10;
        }
        return y;
    }
}
