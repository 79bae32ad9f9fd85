package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

/** An end of an association. */
public interface UAssociationEnd extends UProperty {
    UAssociation getAssociation();

    UAggregationKind getAggregation();

    /** "navigable", "non navigable" or "unspecified navigable". */
    String getNavigableType();
}
