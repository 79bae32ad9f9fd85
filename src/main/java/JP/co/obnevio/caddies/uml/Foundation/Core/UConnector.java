package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

/** A link between parts or ports of a structured classifier, its namespace. */
public class UConnector extends UModelElementImp {
    private final List ends = new ArrayList();

    /** The live list of the two UConnectorEnds. */
    public List getEnds() {
        return ends;
    }
}
