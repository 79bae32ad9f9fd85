package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

public abstract class UBehavioralFeature extends UFeature {
    private final List parameters = new ArrayList();

    /** The live list of the UParameters, the return parameter included. */
    public List getParameters() {
        return parameters;
    }
}
