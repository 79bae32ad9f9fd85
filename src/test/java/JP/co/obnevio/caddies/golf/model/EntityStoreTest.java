/*
 * Checks that a store transaction records changed, removed and added entities. An abort restores
 * them, and a commit becomes one step that undo and redo replay. The setup commits two entities
 * and clears the undo history, so each test starts with nothing to undo. edit then makes every
 * kind of change inside one transaction and leaves it open.
 */
package JP.co.obnevio.caddies.golf.model;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import java.util.List;
import org.junit.jupiter.api.Test;

class EntityStoreTest {
    Project project = new Project(new JomtEntityStore());
    EntityStore store = project.doc;
    UStateImp kept = new UStateImp();
    UStateImp dropped = new UStateImp();
    UStateImp added = new UStateImp();
    UTransitionImp t = new UTransitionImp();

    /** Renames kept and links t to it, drops one entity and adds another, in one transaction. */
    private void edit() throws BadTransactionException {
        store.beginTransaction();
        // Called before kept is changed; abort and undo then bring back its name and outgoing
        // links.
        EntityStore.prepareChange(kept);
        kept.setNameString("new");
        kept.addOutgoing(t);
        store.remove(dropped);
        store.add(added);
    }

    private void assertBefore(List<?> outgoings) {
        assertEquals("old", kept.getNameString());
        // The restored entity keeps the same list instance, not a copy, and that list is empty
        // again.
        assertSame(outgoings, kept.getOutgoings());
        assertTrue(outgoings.isEmpty());
        assertTrue(store.contains(dropped));
        assertFalse(store.contains(added));
    }

    private void setUpStore() throws BadTransactionException {
        store.beginTransaction();
        kept.setNameString("old");
        store.add(kept);
        store.add(dropped);
        store.commitTransaction();
        // Clears the setup commit from the undo history, so one undo later leaves nothing to undo.
        project.clearAllUndoableEdit();
    }

    @Test
    void abortRestoresChangedAddedAndRemoved() throws Exception {
        setUpStore();
        List<?> outgoings = kept.getOutgoings();
        edit();
        store.abortTransaction();
        assertBefore(outgoings);
        assertFalse(store.isInTransaction());
        // An aborted transaction leaves no undoable edit behind.
        assertFalse(project.undoManager.canUndo());
    }

    @Test
    void committedTransactionIsOneUndoableEdit() throws Exception {
        setUpStore();
        List<?> outgoings = kept.getOutgoings();
        edit();
        store.commitTransaction();
        project.undoManager.undo();
        assertBefore(outgoings);
        assertFalse(project.undoManager.canUndo());
        project.undoManager.redo();
        assertEquals("new", kept.getNameString());
        assertEquals(List.of(t), kept.getOutgoings());
        assertTrue(store.contains(added) && !store.contains(dropped));
    }

    @Test
    void transactionsDoNotNest() throws Exception {
        // A commit without a begin fails, and so does a second begin inside an open transaction.
        assertThrows(BadTransactionException.class, store::commitTransaction);
        store.beginTransaction();
        assertThrows(BadTransactionException.class, store::beginTransaction);
    }
}
