/*
 * Creates a link in the source instance's namespace and gives it two link ends, one for each
 * instance. It returns the link.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

/** Links the source and target instances; the first end is at the source. */
public class CreateLinkCommand extends CreateRelationCommand {
    @Override
    protected UModelElement createModelElement(EntityStore store) {
        UInstance source = (UInstance) (sourceModel != null ? sourceModel : getSourceModel());
        UInstance target = (UInstance) (targetModel != null ? targetModel : getTargetModel());
        // A missing name becomes the empty string.
        ULink link = new SimpleModelElement(store).addElement(new ULink(), source.getNamespace(), name == null ? "" : name);
        // The order of this array fixes the order of the ends: connection 0 is the source and
        // connection 1 the target.
        for (UInstance instance : new UInstance[] {source, target}) {
            ULinkEnd end = new ULinkEnd();
            end.setInstance(instance);
            // Each end is added to the store before it joins the link's connections.
            store.add(end);
            link.getConnections().add(end);
        }
        return link;
    }
}
