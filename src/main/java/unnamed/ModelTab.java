package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** One tab of the property view: shows a part of the selected element. */
public abstract class ModelTab extends JPanel {
    protected UModelElement model;
    private boolean initialized;

    public abstract String getTabName();

    /** Builds the tab's fields; runs once, from init. */
    protected abstract void initComponents();

    /** Shows the model's values; calls init first. */
    public abstract void loadContent();

    public UModelElement getModel() {
        return model;
    }

    public void setModel(UModelElement model) {
        this.model = model;
    }

    protected void init() {
        if (!initialized) {
            initialized = true;
            setLayout(new BorderLayout());
            initComponents();
        }
    }
}
