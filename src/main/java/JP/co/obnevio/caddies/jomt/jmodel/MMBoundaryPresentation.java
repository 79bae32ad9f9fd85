/*
 * Draws an outline around a mind-map topic. It keeps a reference to that topic, swaps the
 * reference when the topic is copied, and in fit() derives its own location and size from the
 * boxes of the topic and its descendants.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** An outline around a topic and its descendants, fitted to them after each layout. */
public class MMBoundaryPresentation extends RectPresentation implements IMMBoundaryPresentation {
    private IMMTopicPresentation topic;

    @Override
    public void resetPReference(IUPresentation orig, IUPresentation copy) {
        super.resetPReference(orig, copy);
        // Only an identity match is swapped, so a boundary copied with its topic follows the copy.
        if (topic == orig) {
            topic = (IMMTopicPresentation) copy;
        }
    }

    @Override
    public IMMTopicPresentation getTopic() {
        return topic;
    }

    @Override
    public void setTopic(IMMTopicPresentation topic) {
        EntityStore.prepareChange(this);
        this.topic = topic;
    }

    /** Encloses the topic and its shown descendants, 10 apart. */
    public void fit() {
        // fit needs a topic to be set; it starts from that topic's own box.
        double x0 = topic.getMinX();
        double y0 = topic.getMinY();
        double x1 = topic.getMaxX();
        double y1 = topic.getMaxY();
        // Only this topic's folded flag is checked. When it is unfolded, getAllChildren brings in
        // descendants at every depth, including those under a folded descendant.
        for (IMMTopicPresentation c : topic.isFolded() ? java.util.List.<IMMTopicPresentation>of() : topic.getAllChildren()) {
            x0 = Math.min(x0, c.getMinX());
            y0 = Math.min(y0, c.getMinY());
            x1 = Math.max(x1, c.getMaxX());
            y1 = Math.max(y1, c.getMaxY());
        }
        // For descendants spanning x 100..200 and y 50..80, the location becomes (90,40), the
        // width 120 and the height 50.
        setLocation(new Pnt2d(x0 - 10, y0 - 10));
        setWidth(x1 - x0 + 20);
        setHeight(y1 - y0 + 20);
    }
}
