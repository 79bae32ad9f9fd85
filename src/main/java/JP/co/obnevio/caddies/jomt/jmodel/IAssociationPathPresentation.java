package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/** An association line. */
public interface IAssociationPathPresentation extends IBinaryRelationPresentation {
    /** The anchors to its association class boxes. */
    List<IAssociationClassAnchorPresentation> getAssociationClassAnchorPresentations();
}
