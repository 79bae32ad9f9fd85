/*
 * Maps a model element to the PropertyTabs class that shows it, checking in a fixed order. Subtype
 * relationships are checked first, then organizations, businesses, simple states and the top-level
 * model, then ports; ElementPropertyTabs covers everything else.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Organization;

import unnamed.BizPropertyTabs;
import unnamed.ElementPropertyTabs;
import unnamed.PortPropertyTabs;

/** Chooses the property tabs that show a model element. */
public class ModelPaneManager {
    /** The PropertyTabs class for model; a no-argument constructor makes it. */
    public Class getPaneClass(UModelElement model) {
        if (model instanceof ERSubtypeRelationship) {
            return InheritancePropertyTabs.class;
        }
        // The && binds tighter than ||, so only a UModel with no namespace (the root) takes this
        // branch, and a nested UModel falls through. For a null model every instanceof test is
        // false and no getNamespace call happens.
        if (model instanceof Organization || model instanceof Business || model instanceof USimpleState
            || model instanceof UModel && model.getNamespace() == null) {
            return BizPropertyTabs.class;
        }
        // A null model, or any element matched above by none of the checks, gets
        // ElementPropertyTabs.
        return model instanceof UPort ? PortPropertyTabs.class : ElementPropertyTabs.class;
    }
}
