package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.golf.util.PreferenceStore;

/** Holds the system resource that gives the last level of style defaults. */
public class StyleSupportAccessor {
    private static PreferenceStore systemResource;

    public static void setSystemResource(PreferenceStore resource) {
        systemResource = resource;
    }

    public static PreferenceStore getSystemResource() {
        return systemResource;
    }
}
