package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext2;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/** How an element with a stereotype that has an icon is drawn: the icon type, and whether the name goes inside it. */
public final class StereotypeDisplayRule {
    private final boolean nameInside;

    private StereotypeDisplayRule(boolean nameInside) {
        this.nameInside = nameInside;
    }

    /** The rule of a stereotype that has an icon type, else null. */
    public static StereotypeDisplayRule forStereotype(UStereotype stereotype) {
        if (stereotype == null || findIconType(stereotype.getNameString()) == null) {
            return null;
        }
        return new StereotypeDisplayRule(!StereotypeUtil.canFlowChartOutTextBeIcon(stereotype.getNameString()));
    }

    /** The icon type the stereotype settings give a stereotype name, or null. */
    public static String findIconType(String stereotype) {
        return AppContext2.getStereotypeProperties().getProperty("stereotypes.icon_type." + stereotype);
    }

    public boolean isNameInside() {
        return nameInside;
    }
}
