package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

public class UTemplateParameterSubstition extends UElementImp {
    private final List actual = new ArrayList();

    /** The live list of the actual arguments. */
    public List getActual() {
        return actual;
    }
}
