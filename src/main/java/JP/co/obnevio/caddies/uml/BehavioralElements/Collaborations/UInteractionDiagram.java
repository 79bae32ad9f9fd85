package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** A diagram of an interaction: a collaboration diagram, or a sequence diagram. */
public class UInteractionDiagram extends UDiagram {
    public UInteractionDiagram() {
        this("Collaboration Diagram");
    }

    protected UInteractionDiagram(String diagramType) {
        super(diagramType);
    }
}
