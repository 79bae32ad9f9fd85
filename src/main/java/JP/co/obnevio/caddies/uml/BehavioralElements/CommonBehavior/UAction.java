package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** An action; as a transition's effect its name is the action text. */
public class UAction extends UModelElementImp {
    private UTransition effectInv;

    /** The transition whose effect this is, or null. */
    public UTransition getEffectInv() {
        return effectInv;
    }

    public void setEffectInv(UTransition transition) {
        this.effectInv = transition;
    }
}
