/*
 * Lists the risks of a simple state in a property table. The create and delete buttons are bound
 * to action classes by name, the texts come from the state-risk table bundle, and loadItems
 * gathers the state's risks.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.commontable.TableResources;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRisk;

import com.fenralia.judebiz.model.Risk;

import java.util.ResourceBundle;

/** Property tab listing the risks of a simple state. */
public class ElementTab extends AbstractPropertyTab {
    @Override
    protected void initViewClasses() {
        createButton = new ActionButton("com.fenralia.judebiz.control.CreateSimpleStateRiskFromPropView");
        deleteButton = new ActionButton("com.fenralia.judebiz.control.DeleteSimpleStateRiskFromPropView");
    }

    @Override
    protected ResourceBundle getResourceBundle() {
        return TableResources.getBundle("com.fenralia.judebiz.resource.SimpleStateRiskTable");
    }

    @Override
    public String getTabName() {
        return getString("simple_state_risk_table.label");
    }

    @Override
    protected void loadItems() {
        // The model must be a USimpleState, or the cast fails. Each risk is watched by the tab's
        // observer before it joins items.
        for (Risk r : SimpleRisk.getRisksFromSimpleState((USimpleState) model)) {
            r.addObserver(observer);
            items.add(r);
        }
    }
}
