/*
 * Builds an element's property tabs. The constructor adds the base tab, and setModelElement
 * appends the stereotype and tagged-value tabs before it hands the element on to PropertyTabs.
 * BaseTab fills a two-column grid of captions and values from the model element each time it
 * loads.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** The property tabs of any element: its name, kind and namespace, then its stereotypes and tagged values. */
public class ElementPropertyTabs extends PropertyTabs {
    public ElementPropertyTabs() {
        addModelTab(new BaseTab());
    }

    /** Puts the stereotype and tagged-value tabs last (the project's model also gets its profile's tab). */
    @Override
    public void setModelElement(UModelElement element) {
        // The tagged-value tab is always the last tab added, so finding it at the end means the
        // extra tabs exist already; repeated calls then add none.
        if (!(getComponentAt(getTabCount() - 1) instanceof TaggedValueListPanel)) {
            if (element instanceof UModel && element.getNamespace() == null) {
                addModelTab(new StereotypeDefinitionTab());
            }
            addModelTab(new StereotypeListPanel());
            addModelTab(new TaggedValueListPanel());
        }
        super.setModelElement(element);
    }

    static class BaseTab extends ModelTab {
        private final JLabel name = new JLabel();
        private final JLabel kind = new JLabel();
        private final JLabel namespace = new JLabel();

        @Override
        public String getTabName() {
            return ProjectView.getResourceString("projectview.tab.base.label");
        }

        @Override
        protected void initComponents() {
            // Zero rows lets the grid grow a row per pair; the gaps are 4 pixels across and 2
            // down.
            JPanel p = new JPanel(new GridLayout(0, 2, 4, 2));
            // Captions and value labels pair up by index, so both arrays must keep the same length
            // and order.
            String[] keys = {"projectview.item.name.label", "projectview.item.kind.label", "projectview.item.namespace.label"};
            JLabel[] values = {name, kind, namespace};
            for (int i = 0; i < keys.length; i++) {
                p.add(new JLabel(ProjectView.getResourceString(keys[i])));
                p.add(values[i]);
            }
            add(p, "North");
        }

        @Override
        public void loadContent() {
            init();
            name.setText(model.getNameString());
            // The kind is the model class's simple name without a leading U; for example, UClass
            // shows as Class.
            kind.setText(model.getClass().getSimpleName().replaceFirst("^U", ""));
            UModelElement owner = model.getNamespace();
            namespace.setText(owner == null ? "" : owner.getNameString());
        }
    }
}
