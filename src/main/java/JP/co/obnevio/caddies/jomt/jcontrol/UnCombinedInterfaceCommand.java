package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;

import unnamed.BaseCommand;

/**
 * Parts an interface box from the balls and sockets it is drawn with: it and its partners stay
 * where they are, each as a plain box. It works in the caller's transaction.
 */
public class UnCombinedInterfaceCommand extends BaseCommand {
    private IClassifierPresentation presentation;

    public void setPresentation(IClassifierPresentation presentation) {
        this.presentation = presentation;
    }

    @Override
    public void execute() {
        for (Object partner : presentation.getPartner()) {
            EntityStore.prepareChange(partner);
            ((IClassifierPresentation) partner).getPartner().remove(presentation);
        }
        EntityStore.prepareChange(presentation);
        presentation.getPartner().clear();
        presentation.setNotationType(0);
    }
}
