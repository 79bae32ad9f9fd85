/*
 * Turns each imported row into a requirement, taking ID, name and text in that column order and
 * keeping the ID and text as tagged values on the classifier. A row whose ID matches an existing
 * requirement renames that one; otherwise a new classifier with the requirement stereotype is made
 * in the store's first model.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.MessageResources;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import javax.swing.JFrame;

/** Imports requirements (ID, name, text): a row whose ID a requirement has updates it, others make new requirements in the model. */
public class RequirementExcelImportDialog extends ExcelImportDialog {
    static final String ID_TAG = "jude.requirement.id";
    static final String TEXT_TAG = "jude.requirement.text";

    public RequirementExcelImportDialog(JFrame owner) {
        super(owner, "ui.requirement_excel_import_dialog.title");
    }

    @Override
    protected String[] getColumnNames() {
        MessageResources r = MessageResources.getInstance();
        return new String[] {r.getString("ui.requirement_excel_import_dialog.id.label"),
            r.getString("ui.requirement_excel_import_dialog.name.label"),
            r.getString("ui.requirement_excel_import_dialog.text.label")};
    }

    /** A row without a name is left out. */
    @Override
    protected void importRow(JomtEntityStore store, String[] values) {
        if (values[1].isEmpty()) {
            return;
        }
        SimpleClassifier simple = null;
        for (Object o : store.getRequirements()) {
            UTaggedValue id = ((UClassifier) o).getTaggedValue(ID_TAG);
            // An empty ID never matches, so such a row always makes a new requirement. The loop
            // does not stop at a match: every requirement with that ID is renamed, and the text
            // goes to the last one found.
            if (!values[0].isEmpty() && id != null && values[0].equals(id.getValue().getBody())) {
                simple = new SimpleClassifier(store, (UClassifier) o);
                simple.setName(values[1]);
            }
        }
        if (simple == null) {
            simple = new SimpleClassifier(store);
            simple.createClassifier(getModel(store), values[1]);
            simple.addStereotype("requirement");
            simple.setTaggedValue(ID_TAG, values[0]);
        }
        simple.setTaggedValue(TEXT_TAG, values[2]);
    }

    private static UModel getModel(JomtEntityStore store) {
        // New requirements go to the first UModel the store lists among its packages.
        for (Object o : store.getPackages()) {
            if (o instanceof UModel) {
                return (UModel) o;
            }
        }
        return null;
    }
}
