package JP.co.obnevio.caddies.uml.profile;

import java.util.HashMap;
import java.util.Map;

/** The stereotype definitions of the loaded profiles. */
public final class UMLProfileManager {
    private static final UMLProfileManager INSTANCE = new UMLProfileManager();
    private final Map<String, StereotypeDefinition> definitions = new HashMap<>();

    public static UMLProfileManager instance() {
        return INSTANCE;
    }

    public void addStereotypeDefinition(StereotypeDefinition definition) {
        definitions.put(definition.getId(), definition);
    }

    /** The definition with the id, or null. */
    public StereotypeDefinition getStereotypeDefinition(String id) {
        return definitions.get(id);
    }
}
