/*
 * Adds no behaviour of its own; SimpleDiagram handles each call for the diagram passed to the
 * constructor.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** Edits a state-machine or activity diagram. */
public class SimpleStateChartDiagram extends SimpleDiagram {
    public SimpleStateChartDiagram(EntityStore entityStore, UDiagram diagram) {
        super(entityStore, diagram);
    }
}
