/*
 * Builds the subtype relationship's line with a 16-by-16 label placed midway between the two
 * endpoint boxes, and pairs it with a subtype command. The rule that only an entity can start the
 * line comes from the ER relationship mode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERSubtypeRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

/** Draws a subtype relationship from the supertype to a subtype, through a label halfway between them. */
public class CreateERSubtypeRelationshipMode extends CreateERRelationshipMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        ERSubtypeRelationshipPresentation p = new ERSubtypeRelationshipPresentation();
        ILabelPresentation label = p.getRect();
        // Both endpoints must already be set when this runs, because the centres of their boxes
        // decide where the label goes.
        Rectangle2d from = endpoints[0].getBoundsRect();
        Rectangle2d to = endpoints[1].getBoundsRect();
        label.setSize(16, 16);
        // Subtracting half the 16-pixel size centres the label on the midpoint: box centres at
        // (0,0) and (100,40) give a midpoint of (50,20) and a label corner of (42,12).
        label.setLocation(new Pnt2d((from.getCenterX() + to.getCenterX()) / 2 - 8, (from.getCenterY() + to.getCenterY()) / 2 - 8));
        return p;
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateERSubtypeRelationshipCommand();
    }
}
