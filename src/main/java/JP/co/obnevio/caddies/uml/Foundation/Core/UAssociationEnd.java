package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.util.ArrayList;
import java.util.List;

/** One end of an association; its type is the classifier at this end. */
public class UAssociationEnd extends UStructuralFeature {
    private UAssociation association;
    private String navigableType = "unspecified navigable";
    private String targetScope = "instance";
    private final List qualifiers = new ArrayList();
    private UAggregationKind aggregation = UAggregationKind.NONE;

    public UAssociation getAssociation() {
        return association;
    }

    public void setAssociation(UAssociation association) {
        this.association = association;
    }

    /** "navigable", "non navigable" or "unspecified navigable". */
    public String getNavigableType() {
        return navigableType;
    }

    public void setNavigableType(String navigableType) {
        this.navigableType = navigableType;
    }

    public String getTargetScope() {
        return targetScope;
    }

    public void setTargetScope(String targetScope) {
        this.targetScope = targetScope;
    }

    /** The live list of the qualifying UAttributes. */
    public List getQualifiers() {
        return qualifiers;
    }

    public UAggregationKind getAggregation() {
        return aggregation;
    }
}
