package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;

/** Makes a pseudostate of one kind; entry and exit points sit on the border of their state, which keeps its size. */
public class CreatePseudoStateOfKindCommand extends CreatePseudoStateCommand {
    private final String kind;

    public CreatePseudoStateOfKindCommand(String kind) {
        this.kind = kind;
    }

    @Override
    protected UPseudostate createModelElement(EntityStore store) {
        UPseudostate state = new UPseudostate();
        state.setKind(kind);
        if (name != null) {
            state.setNameString(name);
        }
        store.add(state);
        return state;
    }

    @Override
    protected boolean shouldResizeContainer() {
        return !pseudoState.isConnectionPoint();
    }
}
