package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

public interface UNamespace extends UModelElement {
    /** The live list of the UModelElements whose namespace this is. */
    List getOwnedElements();

    /** The owned elements of every kind. */
    List getAllOwnedElements();
}
