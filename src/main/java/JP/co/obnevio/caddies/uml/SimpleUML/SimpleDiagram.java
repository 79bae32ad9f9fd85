package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/** Edits a diagram: puts presentations on it, linked with the elements they show. */
public class SimpleDiagram extends SimpleModelElement {
    private final UDiagram diagram;

    public SimpleDiagram(EntityStore entityStore, UDiagram diagram) {
        super(entityStore, diagram);
        this.diagram = diagram;
    }

    /** Puts a presentation of model (or of nothing) on the diagram; one already on another diagram is refused. */
    public void addPresentation(IUPresentation presentation, UModelElement model) throws IllegalModelTypeException {
        if (presentation.getDiagram() != null && presentation.getDiagram() != diagram) {
            throw new IllegalModelTypeException("the presentation is on another diagram");
        }
        EntityStore.prepareChange(diagram);
        diagram.getPresentations().add(presentation);
        presentation.setDiagram(diagram);
        presentation.setModel(model);
        if (model != null) {
            EntityStore.prepareChange(model);
            model.getPresentations().add(presentation);
        }
    }

    /** The frame of a diagram, or null. */
    public static IFramePresentation getFramePresentation(UDiagram diagram) {
        for (IUPresentation p : diagram.getPresentations()) {
            if (p instanceof IFramePresentation) {
                return (IFramePresentation) p;
            }
        }
        return null;
    }
}
