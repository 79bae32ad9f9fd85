package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

public class UInstance extends UModelElementImp {
    private final List classifiers = new ArrayList();

    /** The live list of the classifiers it is an instance of. */
    public List getAllClassifiers() {
        return classifiers;
    }
}
