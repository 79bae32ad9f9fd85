/*
 * Redraws the diagrams that show an element: for each presentation of the element, it scans the
 * open editors and refreshes every diagram view whose diagram holds that presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.PresentationView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Shows an element anew: the diagram windows that show it are drawn again. */
public class ElementPresenter {
    protected final UElement element;

    public ElementPresenter(UElement element) {
        this.element = element;
    }

    public void sync() {
        // The casts need a UModelElement whose presentations are IUPresentation; a diagram holding
        // several presentations of the element is refreshed once for each.
        for (Object p : ((UModelElement) element).getPresentations()) {
            for (PresentationView v : WindowContext.getEditors()) {
                if (v.getDiagramView().getDiagram() == ((IUPresentation) p).getDiagram()) {
                    v.getDiagramView().refresh();
                }
            }
        }
    }
}
