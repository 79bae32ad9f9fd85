package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;

import java.util.HashMap;
import java.util.List;

/** Compares a project read from a file with the open one and merges it in. */
public interface MergeHelper {
    /** Merges the model elements of root into store; returns the elements added. */
    List mergeElements(JomtEntityStore store, EntityRoot root, List items);

    /** A description of the elements of root whose id is used by an element of another kind in store; empty when none. */
    String checkClassIds(JomtEntityStore store, EntityRoot root);

    /** Fills items with what root adds to or changes in store, and elementMap with each element of root and its counterpart. */
    void compare(JomtEntityStore store, EntityRoot root, HashMap elementMap, List items, boolean detail, boolean fullImport);

    /** Merges the presentations of root into the diagrams of store. */
    void addPresentations(JomtEntityStore store, EntityRoot root);

    /** The items that newRoot adds to or changes in oldRoot; presentations go to presentationMap, other elements to elementMap. */
    List compareModels(EntityRoot oldRoot, EntityRoot newRoot, HashMap elementMap, HashMap linkMap, HashMap primaryActionMap,
        HashMap presentationMap, boolean detail);
}
