package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPortImp;

/** Creates a port of the class whose box it is put on; the box becomes the port's server. */
public class CreatePortCommand extends CreateClassifierCommand {
    @Override
    protected UModelElement createElement() {
        return new UPortImp();
    }

    @Override
    protected String getBaseName() {
        return "port";
    }

    @Override
    protected void attach(IJomtPresentation presentation, IRectPresentation container) {
        presentation.addServer(container);
        container.addClient(presentation);
    }
}
