/*
 * Checks key migration and rule checks for entities and relationships. JUnit makes a new instance
 * for each test, so each test gets a fresh model and store. Migrated keys are followed through
 * later additions and removals. An aborted transaction is shown to undo a removal and an addition
 * together.
 */
package JP.co.obnevio.caddies.er;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleEREntity;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERRelationship;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import org.junit.jupiter.api.Test;

class ERModelTest {
    JomtEntityStore store = new JomtEntityStore();
    UModel model = new UModel();
    EREntity customer = entity("Customer");
    EREntity order = entity("Order");
    EREntity line = entity("OrderLine");

    EREntity entity(String name) {
        return new SimpleEREntity(store).createEREntity(model, name);
    }

    ERAttribute attribute(EREntity owner, String name, boolean pk) {
        return new SimpleERAttribute(store).createERAttribute(owner, name, null, pk);
    }

    @Test
    void keysMigrateDownIdentifyingRelationshipsOnly() {
        attribute(customer, "customerId", true);
        // customerId travels as a key through the identifying link to Order, then as a plain
        // foreign key through the non-identifying link to OrderLine.
        new SimpleERRelationship(store).createERRelationship(model, customer, order, true);
        ERRelationship toLine = new SimpleERRelationship(store).createERRelationship(model, order, line, false);
        // Added after both links exist, orderNo still reaches OrderLine and is listed after
        // customerId in the link's foreign keys.
        ERAttribute orderNo = attribute(order, "orderNo", true);

        ERAttribute inOrder = order.getAttribute("customerId");
        assertTrue(inOrder.isPrimaryKey());
        assertSame(customer.getAttribute("customerId"), inOrder.getReferencedKey());
        ERAttribute inLine = line.getAttribute("customerId");
        assertFalse(inLine.isPrimaryKey());
        assertEquals(toLine.getFKs(), java.util.List.of(inLine, line.getAttribute("orderNo")));
        assertTrue(orderNo.getReferencedForeignKeys().contains(line.getAttribute("orderNo")));

        // Removing the source key removes every copy down the chain and leaves orderNo as the
        // link's only foreign key.
        new SimpleERAttribute(store, customer.getAttribute("customerId")).remove();
        assertNull(order.getAttribute("customerId"));
        assertNull(line.getAttribute("customerId"));
        assertEquals(java.util.List.of(line.getAttribute("orderNo")), toLine.getFKs());
    }

    @Test
    void brokenRulesAreRefusedAndAbortRestores() throws Exception {
        attribute(customer, "id", true);
        // A second attribute with an existing name is refused, and so is a blank name.
        assertThrows(ERException.class, () -> attribute(customer, "id", false));
        assertThrows(ERException.class, () -> attribute(customer, " ", false));
        // Makes Order a subtype of Customer, which also gives Order the key id.
        new SimpleERRelationship(store).createERSubtypeRelationship(model, customer, order);
        // With that subtype link in place, an identifying link the other way is refused.
        assertThrows(ERException.class,
                () -> new SimpleERRelationship(store).createERRelationship(model, order, customer, true));

        store.beginTransaction();
        attribute(order, "name", false);
        SimpleUmlUtil.setEntityStore(store);
        // Removing Customer inside the transaction drops Order's subtype link and its inherited
        // id.
        SimpleUmlUtil.getSimpleUml(customer).remove();
        assertTrue(order.getParentRelationships().isEmpty());
        assertNull(order.getAttribute("id"));
        // The abort brings back Customer, its subtype link and the inherited id, and drops name,
        // which was added in the same transaction.
        store.abortTransaction();
        assertTrue(store.contains(customer));
        assertNotNull(order.getAttribute("id"));
        assertNull(order.getAttribute("name"));
        assertEquals(1, customer.getChildrenRelationships().size());
    }
}
