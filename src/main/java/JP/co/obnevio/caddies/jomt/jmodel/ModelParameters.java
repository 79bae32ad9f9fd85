package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.HashMap;

/** Values edited in the property view for one element, by key ("n0" is the name). */
public class ModelParameters extends HashMap<String, Object> {
    private final UModelElement model;

    public ModelParameters(UModelElement model, int count, Class type) {
        this.model = model;
    }

    public UModelElement getModel() {
        return model;
    }
}
