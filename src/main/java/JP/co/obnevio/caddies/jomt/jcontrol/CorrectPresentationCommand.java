/*
 * Removes presentations that point at a diagram or model element missing from the store.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A presentation whose diagram or model is not in the project leaves it. */
public class CorrectPresentationCommand extends CorrectModelCommand {
    @Override
    protected void correct(JomtEntityStore store) {
        for (IUPresentation p : all(store, IUPresentation.class)) {
            // A presentation is dropped when it has no diagram, when its diagram is not in the
            // store, or when it has a model that is not in the store. A null model alone keeps it.
            if (p.getDiagram() == null || !store.contains(p.getDiagram()) || p.getModel() != null && !store.contains(p.getModel())) {
                if (p.getDiagram() != null) {
                    // Unlinks the presentation from its diagram first, so the diagram keeps no
                    // reference to a removed entity.
                    p.getDiagram().getPresentations().remove(p);
                }
                store.remove(p);
            }
        }
    }
}
