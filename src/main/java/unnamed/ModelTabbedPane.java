package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import javax.swing.JTabbedPane;

/** The tabs that show one model element in the property view. */
public class ModelTabbedPane extends JTabbedPane {
    private UModelElement element;

    public void addModelTab(ModelTab tab) {
        addTab(tab.getTabName(), tab);
    }

    public UModelElement getModelElement() {
        return element;
    }

    /** Shows element in every tab. */
    public void setModelElement(UModelElement element) {
        this.element = element;
        for (int i = 0; i < getTabCount(); i++) {
            ModelTab tab = (ModelTab) getComponentAt(i);
            tab.setModel(element);
            tab.loadContent();
        }
    }

    public ModelTab getCurrentModelTab() {
        return (ModelTab) getSelectedComponent();
    }
}
