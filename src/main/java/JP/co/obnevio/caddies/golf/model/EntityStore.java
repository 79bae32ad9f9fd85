/*
 * Holds a project's entities in an EntityRoot and groups edits into transactions. beginTransaction
 * opens one, prepareChange snapshots each StateEditable before its first change, and add and
 * remove track membership. commitTransaction then takes the after-state of every recorded entity
 * and posts the whole transaction as one undoable edit. Abort, undo and redo all go through
 * Transaction.restore, which replays the before or after snapshots, reverses or reapplies
 * membership changes, and notifies listeners. The static inTransaction field lets model code call
 * prepareChange without a store reference, so at most one store records at a time.
 */
package JP.co.obnevio.caddies.golf.model;

import JP.co.obnevio.caddies.golf.util.NonCompatibleException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.StateEditable;
import javax.swing.undo.UndoableEditSupport;

/** The entities of a project; edits run in transactions that abort restores and commit makes one undoable edit. */
public class EntityStore {
    /** The store whose transaction is open; prepareChange records into it. */
    private static EntityStore inTransaction;

    private EntityRoot root = new EntityRoot();
    private String fileName;
    /**
     * Null when no transaction is open; beginTransaction sets it and close clears it.
     */
    private Transaction transaction;
    private final List<EntityStoreListener> listeners = new ArrayList<>();
    /**
     * Edits posted here carry this store as their source.
     */
    private final UndoableEditSupport undoSupport = new UndoableEditSupport(this);

    public void beginTransaction() throws BadTransactionException {
        if (transaction != null) {
            throw new BadTransactionException("a transaction is already open");
        }
        transaction = new Transaction();
        // A later begin on another store takes over this pointer. From then on, prepareChange
        // calls record only into that newer store.
        inTransaction = this;
    }

    public boolean isInTransaction() {
        return transaction != null;
    }

    public void commitTransaction() throws BadTransactionException {
        if (transaction == null) {
            throw new BadTransactionException("no transaction is open");
        }
        // The transaction is closed first, so any prepareChange calls made while after-states are
        // taken are not recorded into it.
        Transaction done = close();
        // A transaction that touched nothing posts no edit and fires no event.
        if (done.touched().isEmpty()) {
            return;
        }
        // Only entities that prepareChange recorded get an after-state. Added entities have none,
        // so redo restores them by membership alone.
        for (Map.Entry<StateEditable, Hashtable<Object, Object>> e : done.before.entrySet()) {
            Hashtable<Object, Object> state = new Hashtable<>();
            e.getKey().storeState(state);
            done.after.put(e.getKey(), state);
        }
        // Undoable-edit listeners receive this Transaction; its undo and redo later call restore.
        undoSupport.postEdit(done);
        fireChanged(done.touched());
    }

    /** Restores every entity changed, added or removed since begin; does nothing without a transaction. */
    public void abortTransaction() {
        if (transaction != null) {
            // Abort posts no edit; restore(true) rolls the changes back and notifies listeners.
            close().restore(true);
        }
    }

    private Transaction close() {
        Transaction t = transaction;
        transaction = null;
        // The static pointer is cleared only while it still names this store, so another store's
        // open transaction keeps recording.
        if (inTransaction == this) {
            inTransaction = null;
        }
        return t;
    }

    /** Records x's state before it changes, in the open transaction; x that is no StateEditable is ignored. */
    public static void prepareChange(Object x) {
        // The call is a no-op unless some store has an open transaction.
        if (inTransaction != null && x instanceof StateEditable) {
            inTransaction.transaction.record((StateEditable) x);
        }
    }

    /** Adds an entity, which must be a StateEditable; adding one the store holds does nothing. */
    public void add(Object entity) {
        // Only a new member is tracked. Re-adding an entity removed in this transaction cancels
        // the removal instead; for example, remove(e) then add(e) leaves both sets empty. An
        // entity that is no StateEditable fails the cast with ClassCastException.
        if (root.addEntity((StateEditable) entity) && transaction != null && !transaction.removed.remove(entity)) {
            transaction.added.add(entity);
        }
    }

    public void remove(Object entity) {
        // Removing an entity that was added in this same transaction just drops it from added.
        if (root.removeEntity(entity) && transaction != null && !transaction.added.remove(entity)) {
            transaction.removed.add(entity);
        }
    }

    public boolean contains(Object entity) {
        return root.containsEntity(entity);
    }

    /** Every entity the store holds. */
    public List getAllEntities() {
        List all = new ArrayList();
        // The result is a new list, so changing it leaves the store untouched.
        root.entityIterator().forEachRemaining(all::add);
        return all;
    }

    public EntityRoot getRoot() {
        return root;
    }

    public void setRoot(EntityRoot root) {
        // The root is swapped outside any transaction, so nothing is recorded. Undo or redo of
        // older edits acts on whichever root is current at that time.
        this.root = root;
    }

    public void addListener(EntityStoreListener listener) {
        listeners.add(listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        undoSupport.addUndoableEditListener(listener);
    }

    private void fireChanged(Collection<Object> entities) {
        // A copy is iterated so that a listener may register listeners while being notified.
        for (EntityStoreListener l : new ArrayList<>(listeners)) {
            l.storeChanged(entities);
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return fileName;
    }

    /** Reads the root that writeRoot saved; a file holding anything else is not compatible. */
    public EntityRoot readRoot(String path) throws IOException, ClassNotFoundException, NonCompatibleException {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            Object o = in.readObject();
            // For example, a file whose first object is a String raises NonCompatibleException
            // with the path as its message.
            if (!(o instanceof EntityRoot)) {
                throw new NonCompatibleException(path);
            }
            return (EntityRoot) o;
        }
    }

    public void writeRoot(String path) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
            out.writeObject(root);
        }
    }

    /** The changes of one transaction; once committed it is the undoable edit of it. */
    private final class Transaction extends AbstractUndoableEdit {
        /**
         * Identity maps keep entities apart even when they override equals.
         */
        final Map<StateEditable, Hashtable<Object, Object>> before = new IdentityHashMap<>();
        final Map<StateEditable, Hashtable<Object, Object>> after = new IdentityHashMap<>();
        final Set<Object> added = Collections.newSetFromMap(new IdentityHashMap<>());
        final Set<Object> removed = Collections.newSetFromMap(new IdentityHashMap<>());

        void record(StateEditable x) {
            // Only the first call per entity takes a snapshot, which keeps the state from before
            // any change. Entities added in this transaction need no snapshot, since undo removes
            // them.
            if (!before.containsKey(x) && !added.contains(x)) {
                Hashtable<Object, Object> state = new Hashtable<>();
                x.storeState(state);
                before.put(x, state);
            }
        }

        Collection<Object> touched() {
            // Recorded entities come first, then added ones, then removed ones.
            List<Object> all = new ArrayList<>(before.keySet());
            all.addAll(added);
            all.addAll(removed);
            return all;
        }

        /** Puts back the state before (back) or after the transaction. */
        void restore(boolean back) {
            (back ? before : after).forEach((x, state) -> x.restoreState(state));
            // Undo removes the entities this transaction added and re-adds the ones it removed;
            // redo does the opposite.
            for (Object x : back ? added : removed) {
                root.removeEntity(x);
            }
            for (Object x : back ? removed : added) {
                root.addEntity((StateEditable) x);
            }
            fireChanged(touched());
        }

        @Override
        public void undo() {
            // super.undo throws CannotUndoException when undo is not allowed, before any state is
            // touched.
            super.undo();
            restore(true);
        }

        @Override
        public void redo() {
            super.redo();
            restore(false);
        }
    }
}
