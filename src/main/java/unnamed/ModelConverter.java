package unnamed;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jview.TableModelBase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import java.util.Collections;

/** Makes classes from the checked rows of a conversion table: a "Dest / name" row is attribute name of class Dest, a plain "Dest" row the class alone; an attribute the class has by that name is reused. */
public final class ModelConverter {
    private ModelConverter() {
    }

    public static void convert(JomtEntityStore store, UNamespace namespace, TableModelBase table) {
        NameParser nameParser = new NameParser();
        ComponentNameParser destinationParser = new ComponentNameParser();
        StringTableData rows = new StringTableData();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (!table.isChecked(i)) {
                continue;
            }
            String text = table.getRowName(i).trim();
            String destination = destinationParser.parseName(text);
            if (destination.trim().isEmpty()) {
                throw new ERException("er.empty_name.message");
            }
            UClassifier cls = getClass(store, namespace, destination.trim());
            String name = nameParser.extractName(text);
            if (!name.isEmpty()) {
                String[] row = {name, table.getConvertType(i)};
                rows.addFirstRow(row);
                UAttribute attribute = getAttribute(cls, name);
                attribute = attribute != null ? attribute : new SimpleAttribute(store).createAttribute(null, name);
                AttributeEditorEntry entry = new AttributeEditorEntry(attribute, rows);
                entry.setValues(row, rows.getFirstRows().length - 1);
                entry.apply(store, Collections.singletonList(cls));
            }
        }
    }

    /** The attribute named name of cls, or null. */
    private static UAttribute getAttribute(UClassifier cls, String name) {
        for (Object o : cls.getStructuralFeatures()) {
            if (o instanceof UAttribute && ((UAttribute) o).getNameString().equals(name)) {
                return (UAttribute) o;
            }
        }
        return null;
    }

    /** The classifier other than an entity named name in namespace, a class made there if it has none. */
    static UClassifier getClass(JomtEntityStore store, UNamespace namespace, String name) {
        for (Object o : namespace.getOwnedElements()) {
            if (o instanceof UClassifier && !(o instanceof EREntity) && ((UClassifier) o).getNameString().equals(name)) {
                return (UClassifier) o;
            }
        }
        return new SimpleClassifier(store).createClassifier(namespace, name);
    }
}
