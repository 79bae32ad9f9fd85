/*
 * Keeps the state's risks in one list made with the state and handed out live, so callers change
 * it directly.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.ArrayList;
import java.util.List;

public class USimpleStateImp extends UStateImp implements USimpleState {
    private final List risks = new ArrayList();

    @Override
    public List getRisks() {
        return risks;
    }
}
