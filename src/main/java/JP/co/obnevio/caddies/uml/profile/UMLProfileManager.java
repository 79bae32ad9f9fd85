package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.golf.model.EntityStore;

import java.util.HashMap;
import java.util.Map;

/** The loaded profiles, by name, with their stereotype definitions. */
public final class UMLProfileManager {
    private static final UMLProfileManager INSTANCE = new UMLProfileManager();
    private final Map<String, UMLProfile> profiles = new HashMap<>();

    public static UMLProfileManager instance() {
        return INSTANCE;
    }

    /** The profile of the name, made empty on first use. */
    public UMLProfile getProfile(String name) {
        return profiles.computeIfAbsent(name, n -> new UMLProfile());
    }

    /** Puts the profiles into the project's store, which saves them with it. */
    public void store(EntityStore store) {
        profiles.values().forEach(store::add);
    }

    /** The definition with the id in any profile, or null. */
    public StereotypeDefinition getStereotypeDefinition(String id) {
        for (UMLProfile p : profiles.values()) {
            if (p.getStereotypeDefinition(id) != null) {
                return p.getStereotypeDefinition(id);
            }
        }
        return null;
    }
}
