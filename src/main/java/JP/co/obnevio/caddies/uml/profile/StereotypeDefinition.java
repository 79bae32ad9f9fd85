package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/** A stereotype a profile defines, named by its id, with a custom icon. */
public class StereotypeDefinition {
    private final String id;

    public StereotypeDefinition(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The icon fits when the element carries this stereotype. */
    public boolean isValidIcon(UModelElement model, UDiagram diagram, UStereotype stereotype) {
        return model != null && stereotype != null && id.equals(stereotype.getNameString())
            && model.getStereotypes().contains(stereotype);
    }
}
