package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

public class UStereotype extends UModelElementImp {
    private final List extendedElements = new ArrayList();

    /** The live list of the UModelElements that carry this stereotype. */
    public List getExtendedElements() {
        return extendedElements;
    }
}
