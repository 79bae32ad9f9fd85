package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.golf.model.EntityState;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.util.Hashtable;
import java.util.UUID;

import javax.swing.undo.StateEditable;

/** A stereotype a profile defines, named by its id, with a custom icon: the image file elements of the stereotype are drawn as. */
public class StereotypeDefinition extends ExObservable implements StateEditable {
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

    public String getStereotype() {
        return stereotype;
    }

    public void setStereotype(String stereotype) {
        EntityStore.prepareChange(this);
        this.stereotype = stereotype;
    }

    public void setMetaModel(int metaModel) {
        this.metaModel = metaModel;
    }

    /** The icon image's file. */
    public String getIconContent() {
        return iconContent;
    }

    public void setIconContent(String iconContent) {
        EntityStore.prepareChange(this);
        this.iconContent = iconContent;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /** The icon fits when the element carries this definition's stereotype. */
    public boolean isValidIcon(UModelElement model, UDiagram diagram, UStereotype stereotype) {
        return model != null && stereotype != null && stereotype.getNameString().equals(this.stereotype)
            && model.getStereotypes().contains(stereotype);
    }

    @Override
    public void storeState(Hashtable<Object, Object> state) {
        EntityState.store(this, state);
    }

    @Override
    public void restoreState(Hashtable<?, ?> state) {
        EntityState.restore(this, state);
    }
}
