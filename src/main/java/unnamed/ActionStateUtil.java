package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.List;

public final class ActionStateUtil {
    private ActionStateUtil() {
    }

    /** The elements an action state owns that must be disposed with it: its internal transitions. */
    public static List getAssociated(UActionState state) {
        return new ArrayList(state.getInternalTransition());
    }

    /** Removes each element through its editor, in the store SimpleUmlUtil works on. */
    public static void dispose(List elements) {
        for (Object e : elements) {
            SimpleUmlUtil.getSimpleUml((UElement) e).remove();
        }
    }
}
