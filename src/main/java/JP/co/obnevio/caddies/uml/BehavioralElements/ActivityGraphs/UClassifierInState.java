package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

/** A classifier in given states. */
public class UClassifierInState extends UClassifierImp {
    private UClassifier type;

    /** The classifier it is a state of. */
    public UClassifier getType() {
        return type;
    }
}
