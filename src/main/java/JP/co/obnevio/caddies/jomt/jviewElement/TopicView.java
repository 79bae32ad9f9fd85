/*
 * Gives a mind-map topic its outline, a rounded rectangle built from the bounds of its rectangular
 * presentation.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import java.awt.Component;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/** The figure of a mind-map topic. */
public class TopicView extends ContainerFigure {
    public TopicView(ElementWrapper wrapper, Component canvas) {
        super(wrapper, canvas);
    }

    /** The outline the topic is drawn with. */
    public Shape getShape() {
        IRectPresentation p = (IRectPresentation) ((ElementWrapper) getUserObject()).getPresentation();
        // A new shape is made on each call, so it follows the presentation. A 100 by 40
        // presentation at (10, 20) spans (10, 20) to (110, 60), with corner arcs 16 wide and 16
        // high. A user object that is not an ElementWrapper, or a presentation that is not an
        // IRectPresentation, throws ClassCastException.
        return new RoundRectangle2D.Double(p.getMinX(), p.getMinY(), p.getWidth(), p.getHeight(), 16, 16);
    }
}
