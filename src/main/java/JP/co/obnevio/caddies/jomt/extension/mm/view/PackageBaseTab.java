package JP.co.obnevio.caddies.jomt.extension.mm.view;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jview.ItemLayout;
import JP.co.obnevio.caddies.jomt.jview.ItemTextArea;
import JP.co.obnevio.caddies.jomt.jview.ItemTextField;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ModelTab;

/**
 * Form holds basic properties of package and namespace.
 */
public class PackageBaseTab extends ModelTab {

    /** Label of namespace. */
    protected JLabel namespaceLabel =  null;
    /** Field of name. */
    protected ItemTextField nameField =  null;
    /** Field of notes. */
    protected ItemTextArea notesField =  null;
    /**
     * Return basic tab name.
     * @return String
     */
    @Override
	public String getTabName() {
        return getResourceString("projectview.tab.base.label");
    }
    /**
     * Initialize the fields.
     */
    @Override
	protected void initComponents() {
        // Listeners are off while the fields are built and come back on at the end. Keep both
        // calls paired.
        setListenerEnabled(false);
        JPanel p = new JPanel(new BorderLayout());
        JPanel upperPanel = new JPanel();
        ItemLayout layout = new ItemLayout();
        upperPanel.setLayout(layout);
        String key = "projectview.item.namespace.label";
        namespaceLabel = new JLabel();
        addItem(upperPanel, layout, key, namespaceLabel);

        key = "projectview.item.name.label";
        nameField = new ItemTextField(10);
        addItem(upperPanel, layout, key, nameField);

        p.add("North", upperPanel);
        add(p);
        setListenerEnabled(true);
    }
    /**
     * Load the model element.
     */
    @Override
	public void loadContent() {
        init();
        setListenerEnabled(false);
        // Assumes the model is a UPackage. Any other type throws ClassCastException.
        Map parameters =
            new SimplePackage(null, (UPackage) model).getParameters();
        applyParameters(parameters);
        setListenerEnabled(true);
    }
    /**
     * Apply the element parameters to this panel.
     * @param parameters The model element parameters
     */
    public void applyParameters(Map parameters) {
        // Key "n0" holds the name, and collectParameters writes it back under the same key.
        String value = (String) parameters.get("n0");
        nameField.setText(value);

        value = getNamespaceName(model);
        namespaceLabel.setText(value);
        // The tooltip repeats the full namespace text.
        namespaceLabel.setToolTipText(value);
        namespaceLabel.setMinimumSize(new Dimension(100, 10));
    }
    /**
     * Returns the model parameters of current contents.
     * @return List of element parameters.
     */
    @Override
    public List getModelParameters() {
        List mpl = new ArrayList();
        ModelParameters mp = collectParameters();
        // The check lets an overriding collectParameters return null, which gives an empty list.
        if (mp != null) {
            mpl.add(mp);
        }
        return mpl;
    }
    /**
     * Collect the element parameters from the panel's fields.
     * @return The collected model parameters.
     */
    protected ModelParameters collectParameters() {
        ModelParameters parameters =
            new ModelParameters(model, 1, UPackage.class);

        String name = nameField.getText();
        // A null name is left out rather than stored under "n0".
        if (name != null) {
            parameters.put("n0", name);
        }

        return parameters;
    }
}
