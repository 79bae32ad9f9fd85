/*
 * An ER diagram, whose constructor hands the text "ER Diagram" to UDiagram.
 */
package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** An entity-relationship diagram. */
public class UERDiagram extends UDiagram {
    public UERDiagram() {
        super("ER Diagram");
    }
}
