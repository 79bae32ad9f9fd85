/*
 * A relationship whose ends sit in one list; getConnection(0) gives the first end.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

public class UAssociation extends UModelElementImp implements URelationship {
    private final List connections = new ArrayList();

    /** The live list of the UAssociationEnds. */
    public List getConnections() {
        return connections;
    }

    public UAssociationEnd getConnection(int index) {
        // An index out of range throws IndexOutOfBoundsException; an entry that is not an end
        // throws ClassCastException.
        return (UAssociationEnd) connections.get(index);
    }
}
