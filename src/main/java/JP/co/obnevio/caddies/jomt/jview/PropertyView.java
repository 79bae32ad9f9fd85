/*
 * Shows one model element at a time in a set of property tabs, choosing the tab class through the
 * mind-map pane manager and keeping one instance per class. Each setModelElement call swaps the
 * shown tabs, and the element and tab title recorded from the previous call let a repeated element
 * keep its tab.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.extension.mm.view.MMModelPaneManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import unnamed.ModelTab;
import unnamed.ModelTabbedPane;
import unnamed.PropertyTabs;
import unnamed.SwingComponent;
import unnamed.SwingPanel;

/** Shows the selected model element in the property tabs that its pane manager chooses. */
public class PropertyView extends JPanel implements PropertyViewPart {
    private final ModelPaneManager paneManager = new MMModelPaneManager();
    /**
     * Tab sets by class, made on first use and kept, so elements of the same kind share one
     * instance.
     */
    private final Map<Class, PropertyTabs> panes = new HashMap<>();
    private PropertyTabs current;
    private UModelElement shown;
    private String shownTab;

    public PropertyView() {
        super(new BorderLayout());
    }

    /** Shows element, or nothing for null; shown again (as a refresh does), it keeps the tab it was on. */
    public void setModelElement(UModelElement element) {
        // Records what was on screen before it is replaced; with no tab selected the earlier
        // record is kept.
        if (current != null && current.getSelectedIndex() >= 0) {
            shown = current.getModelElement();
            shownTab = current.getTitleAt(current.getSelectedIndex());
        }
        removeAll();
        current = null;
        if (element != null) {
            current = panes.computeIfAbsent(paneManager.getPaneClass(element), PropertyView::newTabs);
            current.setModelElement(element);
            current.showPreferredTab(element);
            // The preferred tab is chosen first, then overridden by the recorded title when the
            // same element comes back and the tab set has a tab of that title.
            if (element == shown && current.indexOfTab(shownTab) >= 0) {
                current.setSelectedIndex(current.indexOfTab(shownTab));
            }
            add(current);
        }
        // removeAll and add do not lay the panel out again on their own.
        revalidate();
        repaint();
    }

    private static PropertyTabs newTabs(Class c) {
        try {
            // The tab class needs an accessible no-argument constructor; any reflection failure
            // becomes an IllegalStateException.
            return (PropertyTabs) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public ModelTabbedPane getModelTabbedPane() {
        return current;
    }

    public ModelTab getCurrentModelTab() {
        return current == null ? null : current.getCurrentModelTab();
    }

    /** The inheritance panel shown, or null. */
    public InheritancePropertyPanel getInheritancePanel() {
        return current instanceof InheritancePropertyTabs ? ((InheritancePropertyTabs) current).getInheritancePanel() : null;
    }

    /** Puts the keyboard focus on the property view. */
    public void select() {
        requestFocusInWindow();
    }

    @Override
    public SwingComponent getComponent() {
        return new SwingPanel(this);
    }

    @Override
    public PropertyView getBrowser() {
        return this;
    }
}
