/*
 * Stores a transition as plain fields: its two ends, trigger, guard, effect, and an owner. The
 * owner is either the machine (transitionsInv) or, for an internal transition, a state
 * (internalTransitionInv). No setter reaches another object. Setting the source does not add the
 * transition to that vertex's outgoings, and setEffect does not set the action's effectInv.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

public class UTransitionImp extends UModelElementImp implements UTransition {
    private UStateVertex source;
    private UStateVertex target;
    private UEvent trigger;
    private UGuard guard;
    private UAction effect;
    /**
     * The two owner fields are independent; setting one does not clear the other.
     */
    private UStateMachine transitionsInv;
    private UState internalTransitionInv;

    @Override
    public UStateVertex getSource() {
        return source;
    }

    @Override
    public void setSource(UStateVertex source) {
        // The old source still lists this transition among its outgoings until the caller removes
        // it.
        this.source = source;
    }

    @Override
    public UStateVertex getTarget() {
        return target;
    }

    @Override
    public void setTarget(UStateVertex target) {
        this.target = target;
    }

    @Override
    public UEvent getTrigger() {
        return trigger;
    }

    @Override
    public void setTrigger(UEvent trigger) {
        this.trigger = trigger;
    }

    @Override
    public UGuard getGuard() {
        return guard;
    }

    @Override
    public void setGuard(UGuard guard) {
        this.guard = guard;
    }

    @Override
    public UAction getEffect() {
        return effect;
    }

    @Override
    public void setEffect(UAction effect) {
        // The action's effectInv stays as it was; UAction.setEffectInv sets it.
        this.effect = effect;
    }

    @Override
    public UStateMachine getTransitionsInv() {
        return transitionsInv;
    }

    @Override
    public void setTransitionsInv(UStateMachine stateMachine) {
        this.transitionsInv = stateMachine;
    }

    @Override
    public UState getInternalTransitionInv() {
        return internalTransitionInv;
    }

    @Override
    public void setInternalTransitionInv(UState state) {
        this.internalTransitionInv = state;
    }
}
