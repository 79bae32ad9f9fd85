/*
 * Edits an operation and the parameters it owns. createOperation stores a new operation and adds
 * it to its owner's behavioural features. addParameter hangs parameters on the operation. remove
 * retypes and removes each parameter and detaches the operation from its owner before the base
 * removal. The setElement override keeps the typed field in step.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

public class SimpleOperation extends SimpleModelElement {
    /**
     * This field has no initializer, and that matters. The super constructor calls setElement,
     * which fills the field, and an initializer would then run and reset it to null.
     */
    private UOperation operation;

    public SimpleOperation(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleOperation(EntityStore entityStore, UOperation operation) {
        super(entityStore, operation);
    }

    @Override
    void setElement(UElement element) {
        operation = (UOperation) element;
        super.setElement(element);
    }

    public UOperation createOperation(UClassifier owner, String name) {
        UOperation o = new UOperation();
        o.setNameString(name);
        o.setOwner(owner);
        entityStore.add(o);
        EntityStore.prepareChange(owner);
        owner.getBehavioralFeatures().add(o);
        setElement(o);
        return o;
    }

    /** Appends a parameter without a type. */
    public UParameter addParameter(String name, UParameterDirectionKind kind) {
        // An operation must be set first, from createOperation or the two-argument constructor.
        // Otherwise operation.getParameters() throws a NullPointerException.
        UParameter p = new UParameter();
        p.setNameString(name);
        p.setKind(kind);
        p.setBehavioralFeature(operation);
        entityStore.add(p);
        EntityStore.prepareChange(operation);
        operation.getParameters().add(p);
        return p;
    }

    public static void setParameterType(UParameter p, UClassifier type) {
        EntityStore.prepareChange(p);
        // retype receives the old type, read before setType overwrites it, and the new type.
        // Passing null as the new type clears the type, as remove does.
        SimpleAttribute.retype(p, p.getType(), type);
        p.setType(type);
    }

    public void setVisibility(UVisibilityKind visibility) {
        EntityStore.prepareChange(operation);
        operation.setVisibility(visibility);
    }

    public void setAbstract(boolean isAbstract) {
        EntityStore.prepareChange(operation);
        operation.setAbstract(isAbstract);
    }

    @Override
    public void remove() {
        for (Object p : operation.getParameters()) {
            setParameterType((UParameter) p, null);
            new SimpleModelElement(entityStore, (UParameter) p).remove();
        }
        if (operation.getOwner() != null) {
            EntityStore.prepareChange(operation.getOwner());
            operation.getOwner().getBehavioralFeatures().remove(operation);
        }
        super.remove();
    }
}
