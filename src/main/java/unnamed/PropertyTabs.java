package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** A set of property tabs for one kind of element, chosen by the ModelPaneManager. */
public class PropertyTabs extends ModelTabbedPane {
    /** Selects the tab that suits element best; the first by default. */
    public void showPreferredTab(UModelElement element) {
    }
}
