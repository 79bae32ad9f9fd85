/*
 * Registers a single tab that builds a new InheritancePropertyPanel for the current model each
 * time it loads. The tab keeps the end that was shown before when the model is still the same
 * relationship. getInheritancePanel returns the latest panel, which is null before the first load.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.ERSubtypeRelationship;

import unnamed.ModelTab;
import unnamed.PropertyTabs;

/** The property tabs of a subtype relationship: its inheritance panel. */
public class InheritancePropertyTabs extends PropertyTabs {
    private final InheritanceTab tab = new InheritanceTab();

    public InheritancePropertyTabs() {
        addModelTab(tab);
    }

    public InheritancePropertyPanel getInheritancePanel() {
        return tab.panel;
    }

    static class InheritanceTab extends ModelTab {
        private InheritancePropertyPanel panel;

        @Override
        public String getTabName() {
            return ErrorReporter.getMessage("app", "ui.inheritance.tab.label");
        }

        /**
         * Left empty because the panel depends on the model, so loadContent builds it instead.
         */
        @Override
        protected void initComponents() {
        }

        @Override
        public void loadContent() {
            init();
            removeAll();
            // Example: the user picked the subtype (1) and the same relationship reloads, so shown
            // is 1. On the first load or with another relationship it is 0. The cast below needs
            // an ERSubtypeRelationship, which is the model ModelPaneManager pairs with these tabs.
            int shown = panel != null && panel.relationship == model ? panel.shownType : 0;
            panel = new InheritancePropertyPanel((ERSubtypeRelationship) model);
            panel.selectType(shown);
            add(panel, "Center");
            revalidate();
        }
    }
}
