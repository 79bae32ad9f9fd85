package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;

import java.util.HashMap;
import java.util.Map;

/** A profile: stereotype definitions by id; stored in a project, it is saved and undone with it. */
public class UMLProfile extends UElementImp {
    private final Map<String, StereotypeDefinition> definitions = new HashMap<>();

    /** The definition with the id, or null. */
    public StereotypeDefinition getStereotypeDefinition(String id) {
        return definitions.get(id);
    }

    public void addStereotypeDefinition(StereotypeDefinition definition) {
        EntityStore.prepareChange(this);
        definitions.put(definition.getId(), definition);
    }
}
