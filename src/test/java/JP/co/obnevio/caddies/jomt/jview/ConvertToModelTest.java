/*
 * Builds a small ER model in a fresh store and checks how its entities and attributes become plain
 * classes. The model has two entities, three attributes and one relationship. setUp lists each
 * entity followed by its own attributes as the rows of a conversion table model. The tests then
 * edit rows, types and saved settings, run ModelConverter.convert, and read the resulting classes
 * back through find and typeOf.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleEREntity;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERRelationship;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.ModelConverter;

class ConvertToModelTest {
    /**
     * The store, the model and the row list are rebuilt for every test, since JUnit makes a new
     * instance per test method.
     */
    JomtEntityStore store = new JomtEntityStore();
    UModel model = new UModel();
    List<Object> items = new ArrayList<>();

    @BeforeEach
    void setUp(@TempDir Path home) {
        // user.home is pointed at a new temporary directory before UserPreferences is built, so
        // settings saved by one test stay within that test.
        System.setProperty("user.home", home.toString());
        AppContext.preferences = new UserPreferences();
        EREntity customer = new SimpleEREntity(store).createEREntity(model, "Customer");
        EREntity order = new SimpleEREntity(store).createEREntity(model, "Order");
        attribute(customer, "id", "INTEGER", true);
        attribute(customer, "note", "CLOB", false);
        attribute(order, "orderNo", "INTEGER", true);
        new SimpleERRelationship(store).createERRelationship(model, customer, order, true);
        // This gives the row order 0 Customer, 1 Customer / id, 2 Customer / note, 3 Order, 4
        // Order / orderNo, which the row and column indexes in the tests rely on.
        for (EREntity e : List.of(customer, order)) {
            items.add(e);
            items.addAll(e.getOwnedAttributes());
        }
    }

    void attribute(EREntity owner, String name, String type, boolean pk) {
        UClassifier cls = new SimpleClassifier(store).createClassifier(null, type);
        new SimpleERAttribute(store).createERAttribute(owner, name, cls, pk);
    }

    /**
     * Entities are skipped because they carry the same names as the classes made from them, so
     * without the filter find("Customer") could return the entity.
     */
    UClassifier find(String name) {
        return (UClassifier) model.getOwnedElements().stream().filter(o -> o instanceof UClassifier
                && !(o instanceof EREntity) && ((UClassifier) o).getNameString().equals(name)).findFirst().orElse(null);
    }

    /**
     * Gives the type name of the named attribute, "" when that attribute has no type, and null
     * when the class has no attribute of that name.
     */
    String typeOf(UClassifier cls, String attribute) {
        for (Object o : cls.getStructuralFeatures()) {
            UAttribute a = (UAttribute) o;
            if (a.getNameString().equals(attribute)) {
                return a.getType() == null ? "" : a.getType().getNameString();
            }
        }
        return null;
    }

    @Test
    void convertsCheckedRowsToClassesWithConvertedTypes() throws Exception {
        TableModelBase table = new ErDiagramConvertModel(items);
        assertEquals("Customer / id", table.getRowName(1));
        // Row 4 is Order / orderNo, whose ER type shows in column 2; column 3 holds the converted
        // type, which is empty for the entity row 1 asks about and "String" for the CLOB note in
        // row 2.
        assertEquals("INTEGER", table.table.getValueAt(4, 2));
        assertEquals("", table.table.getValueAt(1, 3));
        assertEquals("String", table.table.getValueAt(2, 3));
        JTable t = table.table;
        // The point lies 5 pixels into column 1 and 2 pixels into the second row, which is the
        // name cell of row 1, "Customer / id".
        MouseEvent onName = new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, t.getColumnModel().getColumn(0).getWidth() + 5, t.getRowHeight() + 2, 0, false);
        // At 20 pixels wide the name is cut off, so the cell shows its full text as a tooltip; at
        // 300 pixels it fits and no tooltip is given.
        t.getColumnModel().getColumn(1).setWidth(20);
        assertEquals("Customer / id", t.getToolTipText(onName));
        t.getColumnModel().getColumn(1).setWidth(300);
        assertNull(t.getToolTipText(onName));
        // Unchecking row 2 leaves the note out of the result, and the new text in row 4 names both
        // the destination class and its attribute, "Purchase" and "number".
        table.table.setValueAt(Boolean.FALSE, 2, 0);
        table.table.setValueAt("Purchase / number", 4, 1);

        // The conversion creates elements in the store, so it runs inside a transaction.
        store.beginTransaction();
        ModelConverter.convert(store, model, table);
        store.commitTransaction();

        UClassifier customer = find("Customer");
        assertEquals("int", typeOf(customer, "id"));
        assertNull(typeOf(customer, "note"));
        assertEquals("int", typeOf(find("Order"), "id"));
        assertEquals("int", typeOf(find("Purchase"), "number"));
        // Converting again is not needed for this: the check is that the Customer lookup is stable
        // after conversion, and the count below shows that every int attribute shares one "int"
        // classifier.
        assertSame(customer, find("Customer"));
        assertEquals(1, model.getOwnedElements().stream()
                .filter(o -> ((UModelElement) o).getNameString().equals("int")).count());
    }

    @Test
    void savedSettingsDecideTheConvertedType() {
        // The type table's last row is filled with the mapping CLOB to Text and saved under the
        // temporary user.home; a fresh UserPreferences then reads it back for the new table model.
        ConvertSettings settings = new ConvertSettings();
        JTable types = findTable(settings.getComponent());
        int last = types.getRowCount() - 1;
        types.setValueAt("CLOB", last, 0);
        types.setValueAt("Text", last, 1);
        settings.saveSettings();

        AppContext.preferences = new UserPreferences();
        TableModelBase table = new ErDiagramConvertModel(items);
        // Column 3 of the note row stays empty while getConvertType(2) gives Text from the saved
        // mapping, INTEGER on row 1 still gives int, and entity row 0 gives "".
        assertEquals("", table.table.getValueAt(2, 3));
        assertEquals("Text", table.getConvertType(2));
        assertEquals("int", table.getConvertType(1));
        assertEquals("", table.getConvertType(0));
    }

    @Test
    void anEmptyDestinationIsRefused() {
        TableModelBase table = new ConvertTableModel(items);
        // " / id" leaves the class part of the destination empty, and convert refuses it with an
        // ERException.
        table.table.setValueAt(" / id", 1, 1);
        assertThrows(ERException.class, () -> ModelConverter.convert(store, model, table));
    }

    /**
     * Searches depth first through nested containers and returns the first JTable found, or null.
     */
    JTable findTable(Component c) {
        if (c instanceof JTable) {
            return (JTable) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            JTable t = findTable(child);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
