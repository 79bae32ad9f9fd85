package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;

/** The look new boxes of instances start with. */
public final class PresentationDefaults {
    private PresentationDefaults() {
    }

    /** A box of 120 by 60 that may hold other instances, growing with its name. */
    public static void setDefaults(ComponentInstancePresentation p) {
        p.setWidth(120);
        p.setHeight(60);
        p.setAutoResize(true);
    }
}
