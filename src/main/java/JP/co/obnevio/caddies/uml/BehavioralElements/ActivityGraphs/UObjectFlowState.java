/*
 * An object node that records the classifier of the object it holds.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/** An object node of an activity. */
public class UObjectFlowState extends UStateImp {
    /**
     * Null until setType is called; setType checks nothing.
     */
    private UClassifier type;

    public UClassifier getType() {
        return type;
    }

    public void setType(UClassifier type) {
        this.type = type;
    }
}
