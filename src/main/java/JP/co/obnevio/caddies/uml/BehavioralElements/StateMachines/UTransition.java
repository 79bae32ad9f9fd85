package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** A transition; its setters set this side only (SimpleTransition keeps the other sides). */
public interface UTransition extends UModelElement {
    UStateVertex getSource();

    void setSource(UStateVertex source);

    UStateVertex getTarget();

    void setTarget(UStateVertex target);

    UEvent getTrigger();

    void setTrigger(UEvent trigger);

    UGuard getGuard();

    void setGuard(UGuard guard);

    UAction getEffect();

    void setEffect(UAction effect);

    /** The state machine that owns this transition, or null for an internal one. */
    UStateMachine getTransitionsInv();

    void setTransitionsInv(UStateMachine stateMachine);

    /** The state that owns this internal transition, or null. */
    UState getInternalTransitionInv();

    void setInternalTransitionInv(UState state);
}
