/*
 * Holds a parameter's direction, type, owning behavioral feature and multiplicity in plain
 * settable fields. A new parameter has the kind IN, with no type and no owning feature. setType
 * and setBehavioralFeature change only this side: they don't add the parameter to the type's or
 * the feature's lists.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

public class UParameter extends UModelElementImp {
    private UParameterDirectionKind kind = UParameterDirectionKind.IN;
    private UClassifier type;
    private UBehavioralFeature behavioralFeature;
    /**
     * Parsed from "", so it starts with no ranges, and isMany returns false until a multiplicity
     * is set.
     */
    private UMultiplicity multiplicity = new UMultiplicity("");

    public UParameterDirectionKind getKind() {
        return kind;
    }

    public void setKind(UParameterDirectionKind kind) {
        this.kind = kind;
    }

    public UClassifier getType() {
        return type;
    }

    public void setType(UClassifier type) {
        this.type = type;
    }

    public UBehavioralFeature getBehavioralFeature() {
        return behavioralFeature;
    }

    public void setBehavioralFeature(UBehavioralFeature behavioralFeature) {
        this.behavioralFeature = behavioralFeature;
    }

    public UMultiplicity getMultiplicity() {
        return multiplicity;
    }

    public void setMultiplicity(UMultiplicity multiplicity) {
        this.multiplicity = multiplicity;
    }
}
