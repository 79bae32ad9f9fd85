package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Organization;

/** The property tabs of organizations, businesses, simple states and the project's model: the base tab, then the element's list, shown first. */
public class BizPropertyTabs extends ElementPropertyTabs {
    @Override
    public void setModelElement(UModelElement element) {
        while (getTabCount() > 1) {
            remove(1);
        }
        addModelTab(element instanceof Organization ? new OrganizationBusinessTab()
            : element instanceof Business ? new BusinessRoleTab()
            : element instanceof USimpleState ? new ElementTab() : new ProjectEmployeeTab());
        super.setModelElement(element);
    }

    @Override
    public void showPreferredTab(UModelElement element) {
        setSelectedIndex(1);
    }
}
