package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;
import java.util.stream.Collectors;

/** The class box of an association class. */
public class AssociationClassPresentation extends ClassifierPresentation implements IAssociationClassPresentation {
    /** The anchors among its lines. */
    @Override
    public List<IAssociationClassAnchorPresentation> getAssociationClassAnchorPresentations() {
        return getClients().stream().filter(c -> c instanceof IAssociationClassAnchorPresentation)
            .map(c -> (IAssociationClassAnchorPresentation) c).collect(Collectors.toList());
    }
}
