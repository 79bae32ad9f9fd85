/*
 * Keeps an ordered list of user icons and supports undo through StateEditable: storeState saves a
 * copy of the list under the key "icons", and restoreState replaces the list with a copy of that
 * saved one.
 */
package JP.co.obnevio.caddies.uml.mindmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.undo.StateEditable;

/** A list of user icons; the project's list is an entity of its store. */
public class UserIconInfo implements StateEditable, Serializable {
    private ArrayList<UserIcon> icons = new ArrayList<>();

    public List<UserIcon> getUserIcons() {
        return icons;
    }

    public void addUserIcon(UserIcon icon) {
        icons.add(icon);
    }

    public void removeUserIcon(UserIcon icon) {
        icons.remove(icon);
    }

    @Override
    public void storeState(Hashtable<Object, Object> state) {
        // A copy, so later edits to icons leave the saved state as it was.
        state.put("icons", new ArrayList<>(icons));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restoreState(Hashtable<?, ?> state) {
        // Copied again so edits after an undo do not change the stored snapshot.
        icons = new ArrayList<>((List<UserIcon>) state.get("icons"));
    }
}
