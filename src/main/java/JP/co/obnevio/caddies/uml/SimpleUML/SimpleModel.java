/*
 * Extends the package editor and keeps the model typed as UModel, so addStyleMap can pass each key
 * and value straight to it.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

/** Edits a model; its styles are the project's. */
public class SimpleModel extends SimplePackage {
    private final UModel model;

    public SimpleModel(EntityStore entityStore, UModel model) {
        super(entityStore, model);
        this.model = model;
    }

    public void addStyleMap(String key, String value) {
        model.addStyleMap(key, value);
    }
}
