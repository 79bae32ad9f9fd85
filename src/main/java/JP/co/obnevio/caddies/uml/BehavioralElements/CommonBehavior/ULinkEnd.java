package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** One end of a link; its name is the role the instance plays. */
public class ULinkEnd extends UModelElementImp {
    private UInstance instance;

    public UInstance getInstance() {
        return instance;
    }

    public void setInstance(UInstance instance) {
        this.instance = instance;
    }
}
