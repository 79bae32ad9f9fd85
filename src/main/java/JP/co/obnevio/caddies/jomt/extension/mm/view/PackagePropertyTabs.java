/*
 * Builds the package property tab set, with PackageBaseTab always first and ChildModelTab added
 * second only when the child-tab config flag is true.
 */
package JP.co.obnevio.caddies.jomt.extension.mm.view;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import unnamed.ChildModelTab;
import unnamed.PropertyTabs;

public class PackagePropertyTabs extends PropertyTabs {
    /**
     * Adds the base tab and, when supported, the child tab.
     */
    public PackagePropertyTabs() {
        addModelTab(new PackageBaseTab());
        if(AppContext.AppConfig.getBoolean("uml.model_element.package.child_tab.support")) {
            addModelTab(new ChildModelTab());
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showPreferredTab(final UModelElement element){
        // The count check means stereotypes jump to the child tab only when that tab exists;
        // otherwise the selection is left unchanged.
        if(element instanceof UStereotype && getTabCount() > 1){
            setSelectedIndex(1);
        }
    }
}
