/*
 * Looks at each element the Java model parser holds and keeps the instance-scoped attributes whose
 * type passes isModelType. Each one becomes a checked table row showing its owner-qualified name
 * and its type name. Row i of the table matches candidates entry i, so chosen can split the
 * candidates by the checkbox in column 0. canShow lets a caller skip the dialog when no attribute
 * qualifies.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.JavaModelParser;

/**
 * Lists the attributes the Java import read whose type is a class of the model, or a collection
 * of one; the checked ones become associations. All are checked at first.
 */
public class JavaImportChooser extends ImportChooserDialog {
    /**
     * Kept in step with the table rows by index. Rows are only added in the constructor, in the
     * same order as this list, so row i and entry i name the same attribute.
     */
    private final List<UAttribute> candidates = new ArrayList<>();
    /**
     * Column 0 reports Boolean so JTable draws and edits it as a checkbox. It is the only editable
     * column, so the name and type text cannot be changed.
     */
    private final DefaultTableModel table = new DefaultTableModel(new Object[]{"", "Attribute", "Type"}, 0) {
        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
    };

    public JavaImportChooser(JFrame owner) {
        super(owner);
        Collection loaded = JavaModelParser.getLoadedClassifiers();
        for (int i = 0; i < JavaModelParser.getModelSize(); i++) {
            Object e = JavaModelParser.getElement(i);
            // Only attributes whose owner scope is exactly "instance" are kept, so static fields
            // never become candidates.
            if (e instanceof UAttribute && "instance".equals(((UAttribute) e).getOwnerScope())
                    && isModelType(((UAttribute) e).getType(), loaded)) {
                UAttribute a = (UAttribute) e;
                candidates.add(a);
                table.addRow(new Object[]{Boolean.TRUE, a.getOwner().getNameString() + "." + a.getNameString(),
                        a.getType().getNameString()});
            }
        }
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(new JLabel("Attributes to turn into associations:"), BorderLayout.NORTH);
        panel.add(new JScrollPane(new JTable(table)), BorderLayout.CENTER);
        setContent(panel);
    }

    /**
     * Rejects a null type, a primitive, and a type with no namespace. A type outside the loaded
     * set counts as a model type. A type inside it counts only if an actual argument of one of its
     * template bindings passes, checked recursively. Example: a loaded List bound to Order, where
     * Order is not loaded, gives true; a loaded String with no bindings gives false.
     */
    private static boolean isModelType(UClassifier type, Collection loaded) {
        if (type == null || type instanceof UPrimitive || type.getNamespace() == null) {
            return false;
        }
        if (!loaded.contains(type)) {
            return true;
        }
        for (Object tb : type.getTemplateBinding()) {
            for (Object sub : ((UTemplateBinding) tb).getParameterSubstition()) {
                for (Object a : ((UTemplateParameterSubstition) sub).getActual()) {
                    if (isModelType((UClassifier) a, loaded)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean canShow() {
        return !candidates.isEmpty();
    }

    @Override
    public List getSelectedFiles() {
        return chosen(true);
    }

    @Override
    public List getExtraFiles() {
        return chosen(false);
    }

    private List chosen(boolean checked) {
        List list = new ArrayList();
        for (int i = 0; i < candidates.size(); i++) {
            // Boolean.TRUE.equals treats null or any non-Boolean cell as unchecked, so such a row
            // goes to the extra list.
            if (Boolean.TRUE.equals(table.getValueAt(i, 0)) == checked) {
                list.add(candidates.get(i));
            }
        }
        return list;
    }
}
