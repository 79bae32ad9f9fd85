package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.util.UUID;

/** A stereotype a profile defines, named by its id, with a custom icon. */
public class StereotypeDefinition extends ExObservable {
    /** The kinds of element a definition applies to. */
    public static final int CLASS_INT = 0;
    public static final int ACTION_STATE_INT = 1;
    private final String id;
    private String stereotype;
    private int metaModel;
    private String iconContent;
    private String definition;

    public StereotypeDefinition(String id) {
        this.id = id;
    }

    /** A new definition with an id of its own. */
    public StereotypeDefinition() {
        this("stereotype_" + UUID.randomUUID().toString().substring(0, 8));
    }

    public String getId() {
        return id;
    }

    public void setStereotype(String stereotype) {
        this.stereotype = stereotype;
    }

    public void setMetaModel(int metaModel) {
        this.metaModel = metaModel;
    }

    /** The icon image's data. */
    public void setIconContent(String iconContent) {
        this.iconContent = iconContent;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /** The icon fits when the element carries this stereotype. */
    public boolean isValidIcon(UModelElement model, UDiagram diagram, UStereotype stereotype) {
        return model != null && stereotype != null && id.equals(stereotype.getNameString())
            && model.getStereotypes().contains(stereotype);
    }
}
