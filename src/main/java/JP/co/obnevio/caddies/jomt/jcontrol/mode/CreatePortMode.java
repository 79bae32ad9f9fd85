/*
 * Creates a port with the part mode's release rule, so it needs a classifier box under the
 * pointer. The box is centred on the click point rather than placed with its corner there.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePortCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PortPresentation;

/** Creates a port centred where the class box under the pointer is clicked; elsewhere nothing is made. */
public class CreatePortMode extends CreatePartMode {
    @Override
    protected CreateClassifierCommand createCommand() {
        return new CreatePortCommand();
    }

    @Override
    protected ILabelPresentation createPresentation() {
        return new PortPresentation();
    }

    @Override
    protected String getName() {
        return "CreatePort";
    }

    @Override
    protected void placePresentation(ILabelPresentation presentation, Pnt2d p) {
        // Centres the box on the point: a 20-by-10 port clicked at (100,50) is placed with its
        // corner at (90,45).
        presentation.setLocation(new Pnt2d(p.x - presentation.getWidth() / 2, p.y - presentation.getHeight() / 2));
    }
}
