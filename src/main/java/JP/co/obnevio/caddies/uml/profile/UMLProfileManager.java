package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The profiles of the current project, by name, with their stereotype definitions. */
public final class UMLProfileManager {
    private static final UMLProfileManager INSTANCE = new UMLProfileManager();
    private final Map<String, UMLProfile> profiles = new HashMap<>();
    private EntityStore loaded;

    public static UMLProfileManager instance() {
        return INSTANCE;
    }

    /** The profiles, found again in the project's store when the current project changed. */
    private Map<String, UMLProfile> profiles() {
        Project project = ProjectContext.getCurrentProject();
        EntityStore store = project == null ? null : project.doc;
        if (store != loaded) {
            loaded = store;
            profiles.clear();
            for (Object e : store == null ? List.of() : store.getAllEntities()) {
                if (e instanceof UMLProfile) {
                    profiles.put(((UMLProfile) e).getName(), (UMLProfile) e);
                }
            }
        }
        return profiles;
    }

    /** The profile of the name, made empty on first use. */
    public UMLProfile getProfile(String name) {
        return profiles().computeIfAbsent(name, UMLProfile::new);
    }

    /** Puts the profiles into the project's store, which saves them with it. */
    public void store(EntityStore store) {
        profiles().values().forEach(store::add);
    }

    /** The first definition for the stereotype's name in any profile, or null. */
    public StereotypeDefinition findStereotypeDefinition(String stereotype) {
        for (UMLProfile p : profiles().values()) {
            for (StereotypeDefinition d : p.getStereotypeDefinitions()) {
                if (stereotype.equals(d.getStereotype())) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The definition with the id in any profile, or null. */
    public StereotypeDefinition getStereotypeDefinition(String id) {
        for (UMLProfile p : profiles().values()) {
            if (p.getStereotypeDefinition(id) != null) {
                return p.getStereotypeDefinition(id);
            }
        }
        return null;
    }
}
