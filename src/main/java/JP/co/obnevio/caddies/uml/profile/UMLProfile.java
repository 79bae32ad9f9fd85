package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A profile: stereotype definitions by id; stored in a project, it is saved and undone with it. */
public class UMLProfile extends UElementImp {
    private final String name;
    private final Map<String, StereotypeDefinition> definitions = new LinkedHashMap<>();

    public UMLProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The definition with the id, or null. */
    public StereotypeDefinition getStereotypeDefinition(String id) {
        return definitions.get(id);
    }

    public void addStereotypeDefinition(StereotypeDefinition definition) {
        EntityStore.prepareChange(this);
        definitions.put(definition.getId(), definition);
    }

    public void removeStereotypeDefinition(StereotypeDefinition definition) {
        EntityStore.prepareChange(this);
        definitions.remove(definition.getId());
    }

    public List<StereotypeDefinition> getStereotypeDefinitions() {
        return new ArrayList<>(definitions.values());
    }
}
