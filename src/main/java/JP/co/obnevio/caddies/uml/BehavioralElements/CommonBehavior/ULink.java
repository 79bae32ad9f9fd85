package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

/** A link between instances. */
public class ULink extends UModelElementImp {
    private final List connections = new ArrayList();

    /** The live list of the ULinkEnds. */
    public List getConnections() {
        return connections;
    }
}
