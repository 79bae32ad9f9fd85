package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;

import com.fenralia.judebiz.model.Risk;

import java.util.ArrayList;
import java.util.List;

public class SimpleRisk extends SimpleModelElement {
    private Risk risk;

    public SimpleRisk(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleRisk(EntityStore entityStore, Risk risk) {
        super(entityStore, risk);
        this.risk = risk;
    }

    /** Creates a risk named name in the store, attached to state on both sides, and edits it. */
    public Risk createRisk(String name, USimpleState state) {
        risk = new Risk();
        entityStore.add(risk);
        setElement(risk);
        setName(name);
        EntityStore.prepareChange(state);
        state.getRisks().add(risk);
        risk.setSimpleState(state);
        return risk;
    }

    /** Detaches the risk from its state on both sides, then removes it. */
    @Override
    public void remove() {
        USimpleState state = risk.getSimpleState();
        if (state != null) {
            EntityStore.prepareChange(state);
            EntityStore.prepareChange(risk);
            state.getRisks().remove(risk);
            risk.setSimpleState(null);
        }
        super.remove();
    }

    /** The risks of state, in the order they were added. */
    public static List<Risk> getRisksFromSimpleState(USimpleState state) {
        return new ArrayList<Risk>(state.getRisks());
    }
}
