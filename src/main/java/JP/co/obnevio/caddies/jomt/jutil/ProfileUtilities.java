package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;

/** Rules of the stereotypes that profiles define. */
public final class ProfileUtilities {
    private ProfileUtilities() {
    }

    /** The stereotypes of the element that are shown: all of them, in order. */
    public static List getStereotypes(UModelElement element, List stereotypes) {
        return new ArrayList(stereotypes);
    }
}
