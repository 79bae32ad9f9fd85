/*
 * An association line that lists the association-class anchors among its clients and stores, for
 * each association end, whether qualifier types are shown. The flag is kept in the style map under
 * a key built from the end's id.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

import java.util.ArrayList;
import java.util.List;

/** An association line between two classifier boxes. */
public class AssociationPresentation extends BinaryRelationPresentation implements IAssociationPresentation {
    @Override
    public List<IAssociationClassAnchorPresentation> getAssociationClassAnchorPresentations() {
        List<IAssociationClassAnchorPresentation> anchors = new ArrayList<>();
        for (Object c : getClients()) {
            if (c instanceof IAssociationClassAnchorPresentation) {
                anchors.add((IAssociationClassAnchorPresentation) c);
            }
        }
        return anchors;
    }

    @Override
    public boolean getQualifierTypeVisibility(UAssociationEnd end) {
        // Shown unless the stored value is exactly "false", so a missing key means visible.
        return !"false".equals(getStyleMapFromKey("qualifier.type_visibility." + end.getId()));
    }

    @Override
    public void setQualifierTypeVisibility(boolean visible, UAssociationEnd end) {
        addStyleMap("qualifier.type_visibility." + end.getId(), String.valueOf(visible));
    }
}
