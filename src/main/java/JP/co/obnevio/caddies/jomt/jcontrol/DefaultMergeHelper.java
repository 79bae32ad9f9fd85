/*
 * Matches each entity of an incoming root to the project's entity with the same id and the exact
 * same class, and pairs the two top models regardless of id. That pairing drives every public
 * method: comparison turns it into added or changed items, checkClassIds reports ids shared across
 * different classes, and merging copies the incoming state onto the paired project entity, or
 * stores the incoming entity itself when it has no pair. Model elements and presentations are
 * merged in separate passes, and the first pass skips items marked as ignored. Every value of a
 * merged state is first rewritten so that it refers to project entities.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jview.AddedMergeItem;
import JP.co.obnevio.caddies.jomt.jview.ChangedMergeItem;
import JP.co.obnevio.caddies.jomt.jview.MergeItem;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.StateEditable;

/**
 * Merges by id: an element of the file with the id of an element of the same kind in the project is that element
 * and takes the file's values (its lists keep their own entries and gain the file's); the file's top model is the
 * project model. Every other element is added, its references pointed at the project's elements.
 */
public class DefaultMergeHelper implements MergeHelper {

    /**
     * First pass: only non-presentation entities; returns the incoming entities that had no
     * counterpart and were added to the store.
     */
    public List mergeElements(JomtEntityStore store, EntityRoot root, List items) {
        return merge(store, root, items, false);
    }

    /**
     * Second pass, for presentations, with no ignored items; pairs are computed afresh from the
     * store as it then stands.
     */
    public void addPresentations(JomtEntityStore store, EntityRoot root) {
        merge(store, root, new ArrayList(), true);
    }

    /**
     * Returns one line per conflicting id, such as "Order (USubsystem / UModel)" for a file
     * subsystem named Order whose id belongs to a project model, or an empty string when there is
     * no conflict.
     */
    public String checkClassIds(JomtEntityStore store, EntityRoot root) {
        Map<String, Object> ours = byId(store.getRoot());
        StringBuilder text = new StringBuilder();
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            Object e = it.next();
            Object mine = e instanceof UElement ? ours.get(((UElement) e).getId()) : null;
            if (mine != null && mine.getClass() != e.getClass()) {
                text.append(e instanceof UModelElement ? ((UModelElement) e).getNameString() : ((UElement) e).getId())
                    .append(" (").append(e.getClass().getSimpleName()).append(" / ").append(mine.getClass().getSimpleName()).append(")\n");
            }
        }
        return text.toString();
    }

    /**
     * elementMap is passed as both the element map and the presentation map, so every entity's
     * counterpart ends up in it.
     */
    public void compare(JomtEntityStore store, EntityRoot root, HashMap elementMap, List items, boolean detail, boolean fullImport) {
        items.addAll(compareModels(store.getRoot(), root, elementMap, null, null, elementMap, detail));
    }

    /**
     * Every entity of the new root yields one item and one map entry; the entry's value is null
     * when the entity has no counterpart.
     */
    public List compareModels(EntityRoot oldRoot, EntityRoot newRoot, HashMap elementMap, HashMap linkMap, HashMap primaryActionMap,
            HashMap presentationMap, boolean detail) {
        Map pairs = pairs(oldRoot, newRoot);
        List<MergeItem> items = new ArrayList<>();
        for (Iterator it = newRoot.entityIterator(); it.hasNext();) {
            Object e = it.next();
            Object mine = pairs.get(e);
            // A counterpart that is the very same object counts as added, not changed.
            items.add(mine == null || mine == e ? new AddedMergeItem(e) : new ChangedMergeItem(mine, e));
            (e instanceof IUPresentation ? presentationMap : elementMap).put(e, mine);
        }
        return items;
    }

    /**
     * Indexes only UElement entities; when two share an id, the later one in iteration order wins.
     */
    private static Map<String, Object> byId(EntityRoot root) {
        Map<String, Object> ids = new HashMap<>();
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UElement) {
                ids.put(((UElement) e).getId(), e);
            }
        }
        return ids;
    }

    /** Each entity of theirs with its counterpart in ours. */
    private static Map<Object, Object> pairs(EntityRoot ours, EntityRoot theirs) {
        Map<String, Object> ids = byId(ours);
        // Identity keys: an incoming entity is looked up as that object, never through equals.
        Map<Object, Object> pairs = new IdentityHashMap<>();
        for (Iterator it = theirs.entityIterator(); it.hasNext();) {
            Object e = it.next();
            Object mine = e instanceof UElement ? ids.get(((UElement) e).getId()) : null;
            // The class must match exactly; an instance of a subclass with the same id is not
            // paired.
            if (mine != null && mine.getClass() == e.getClass()) {
                pairs.put(e, mine);
            }
        }
        UModel theirModel = DefaultModelProvider.getModelRoot(theirs);
        UModel ourModel = DefaultModelProvider.getModelRoot(ours);
        // The models are paired even when their ids differ, replacing any pair found by id.
        if (theirModel != null && ourModel != null) {
            pairs.put(theirModel, ourModel);
        }
        return pairs;
    }

    private static List merge(JomtEntityStore store, EntityRoot root, List items, boolean presentations) {
        Map<Object, Object> pairs = pairs(store.getRoot(), root);
        Map<Object, Object> ignored = new IdentityHashMap<>();
        // Ignored items are keyed by their new element, so the loop below can skip those elements
        // by identity.
        for (Object item : items) {
            if (((MergeItem) item).isIgnored()) {
                ignored.put(((MergeItem) item).getNewElement(), item);
            }
        }
        List added = new ArrayList();
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            // Every entity of the root must implement StateEditable, or this cast throws.
            StateEditable e = (StateEditable) it.next();
            // Skips entities that belong to the other pass, and ignored ones.
            if ((e instanceof IUPresentation) != presentations || ignored.containsKey(e)) {
                continue;
            }
            Hashtable<Object, Object> state = new Hashtable<>();
            e.storeState(state);
            for (Map.Entry<Object, Object> entry : state.entrySet()) {
                // References to file entities are swapped for their project counterparts before
                // the state is applied anywhere.
                entry.setValue(map(entry.getValue(), pairs));
            }
            StateEditable mine = (StateEditable) pairs.get(e);
            if (mine == null) {
                // An unpaired entity keeps its own object, now carrying mapped references, and
                // joins the store.
                e.restoreState(state);
                store.add(e);
                added.add(e);
                continue;
            }
            Hashtable<Object, Object> old = new Hashtable<>();
            mine.storeState(old);
            for (Map.Entry<Object, Object> entry : state.entrySet()) {
                Object was = old.get(entry.getKey());
                // The project entity keeps its own id; this matters for the top models, which are
                // paired without regard to id.
                if (entry.getKey() instanceof Field && "id".equals(((Field) entry.getKey()).getName())) {
                    entry.setValue(was);
                } else if (was instanceof Collection && entry.getValue() instanceof Collection) {
                    List both = new ArrayList((Collection) was);
                    for (Object o : (Collection) entry.getValue()) {
                        if (!both.contains(o)) {
                            both.add(o);
                        }
                    }
                    entry.setValue(both);
                }
            }
            // Called on the project entity before its state is replaced.
            EntityStore.prepareChange(mine);
            mine.restoreState(state);
        }
        return added;
    }

    /** The value with each entity of the file replaced by its counterpart in the project. */
    private static Object map(Object value, Map<Object, Object> pairs) {
        // Collections of any kind come back as ArrayList copies in iteration order, and maps as
        // HashMap with both keys and values mapped, recursively.
        if (value instanceof Collection) {
            List list = new ArrayList();
            for (Object o : (Collection) value) {
                list.add(map(o, pairs));
            }
            return list;
        }
        if (value instanceof Map) {
            Map m = new HashMap();
            ((Map<?, ?>) value).forEach((k, v) -> m.put(map(k, pairs), map(v, pairs)));
            return m;
        }
        // The lookup is by identity, so strings, numbers and unpaired entities pass through
        // unchanged.
        return pairs.getOrDefault(value, value);
    }
}
