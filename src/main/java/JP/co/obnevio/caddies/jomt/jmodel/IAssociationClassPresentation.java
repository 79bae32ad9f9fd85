package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/** The class box of an association class. */
public interface IAssociationClassPresentation extends IClassifierPresentation {
    List<IAssociationClassAnchorPresentation> getAssociationClassAnchorPresentations();
}
