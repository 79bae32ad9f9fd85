package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;

/** The look a new classifier box starts with. */
public final class ClassifierDefaults {
    private ClassifierDefaults() {
    }

    /** A box of 100 by 60 with room for its compartments, growing with its name. */
    public static void setDefaults(IClassifierPresentation p) {
        p.setWidth(100);
        p.setHeight(60);
        p.setAutoResize(true);
    }
}
