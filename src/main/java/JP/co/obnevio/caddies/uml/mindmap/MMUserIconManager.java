package JP.co.obnevio.caddies.uml.mindmap;

import JP.co.obnevio.caddies.golf.model.EntityStore;

import java.util.Iterator;

import javax.swing.undo.StateEditable;

/** Holds the user icons of the program and writes them into a project. */
public class MMUserIconManager {
    private static final MMUserIconManager INSTANCE = new MMUserIconManager();
    private final UserIconInfo systemInfo = new UserIconInfo();

    public static MMUserIconManager instance() {
        return INSTANCE;
    }

    public UserIconInfo getSystemUserIconInfo() {
        return systemInfo;
    }

    /** The project's user-icon list, or null if it has none. */
    public static UserIconInfo getProjectUserIconInfo(EntityStore store) {
        for (Iterator<StateEditable> i = store.getRoot().entityIterator(); i.hasNext();) {
            StateEditable e = i.next();
            if (e instanceof UserIconInfo) {
                return (UserIconInfo) e;
            }
        }
        return null;
    }

    /** Makes the project's list hold the program's icons, inside the store's transaction. */
    public void writeProjectUserIconInfo(EntityStore store) {
        UserIconInfo info = getProjectUserIconInfo(store);
        if (info == null) {
            info = new UserIconInfo();
            store.add(info);
        }
        EntityStore.prepareChange(info);
        info.getUserIcons().clear();
        info.getUserIcons().addAll(systemInfo.getUserIcons());
    }
}
