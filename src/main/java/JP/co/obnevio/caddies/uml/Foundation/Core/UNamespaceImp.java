/*
 * Keeps one live list of owned elements; getAllOwnedElements returns that same list, not a copy,
 * so the two getters always agree.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

public abstract class UNamespaceImp extends UModelElementImp implements UNamespace {
    private final List ownedElements = new ArrayList();

    @Override
    public List getOwnedElements() {
        return ownedElements;
    }

    @Override
    public List getAllOwnedElements() {
        return ownedElements;
    }
}
