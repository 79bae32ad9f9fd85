package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** One tab of the property view: shows a part of the selected element. */
public abstract class ModelTab extends JPanel {
    protected UModelElement model;
    private boolean initialized;
    private boolean listenerEnabled = true;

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

    protected String getResourceString(String key) {
        return ProjectView.getResourceString(key);
    }

    protected void setListenerEnabled(boolean enabled) {
        listenerEnabled = enabled;
    }

    /** Adds a row of the labelled item; Enter in a text field applies the tab's parameters. */
    protected void addItem(Container panel, LayoutManager layout, String key, JComponent item) {
        panel.add(new JLabel(getResourceString(key)));
        panel.add(item);
        if (item instanceof JTextField) {
            ((JTextField) item).addActionListener(e -> {
                if (listenerEnabled) {
                    applyModelParameters();
                }
            });
        }
    }

    /** The full name of element's namespace, dot-separated, without the root model; "" at the top. */
    protected String getNamespaceName(UModelElement element) {
        String name = "";
        for (UModelElement ns = element.getNamespace(); ns != null && ns.getNamespace() != null; ns = ns.getNamespace()) {
            name = name.isEmpty() ? ns.getNameString() : ns.getNameString() + "." + name;
        }
        return name;
    }

    /** The values the tab edits, as ModelParameters. */
    public List getModelParameters() {
        return Collections.emptyList();
    }

    /** Writes the tab's parameters to their elements in one transaction. */
    public void applyModelParameters() {
        EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
        SimpleUmlUtil.setEntityStore(store);
        try {
            store.beginTransaction();
            for (Object o : getModelParameters()) {
                ModelParameters p = (ModelParameters) o;
                ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(p.getModel())).setParameters(p);
            }
            store.commitTransaction();
        } catch (BadTransactionException e) {
            store.abortTransaction();
            ErrorReporter.showException(e);
        }
        WindowContext.refreshViews();
    }
}
