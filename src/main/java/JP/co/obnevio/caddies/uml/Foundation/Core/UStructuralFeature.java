/*
 * Adds a type, a multiplicity, a changeable flag and an initial value to a classifier member. A
 * new one has no type, a multiplicity with no ranges, changeable set to true and an initial value
 * whose body is "". Each setter replaces only its own field and leaves the type's lists alone.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

/** A typed feature with a multiplicity; not changeable when final. */
public abstract class UStructuralFeature extends UFeature implements UProperty {
    private UClassifier type;
    private UMultiplicity multiplicity = new UMultiplicity("");
    private boolean changeable = true;
    private UExpression initialValue = new UExpression("");

    public UClassifier getType() {
        return type;
    }

    public void setType(UClassifier type) {
        this.type = type;
    }

    public UMultiplicity getMultiplicity() {
        return multiplicity;
    }

    /**
     * Stores the object it is given; the getter returns that same object.
     */
    public void setMultiplicity(UMultiplicity multiplicity) {
        this.multiplicity = multiplicity;
    }

    public boolean getChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public UExpression getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(UExpression initialValue) {
        this.initialValue = initialValue;
    }
}
