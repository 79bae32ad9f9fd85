package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/**
 * How an element with a stereotype that has an icon is drawn: the icon type, whether the name goes
 * inside it, and the size ("w,h"), auto-resizing and body colour the stereotype settings give it.
 */
public final class StereotypeDisplayRule {
    private final boolean nameInside;
    private final String name;

    private StereotypeDisplayRule(boolean nameInside, String name) {
        this.nameInside = nameInside;
        this.name = name;
    }

    /** The rule of a stereotype that has an icon type, else null. */
    public static StereotypeDisplayRule forStereotype(UStereotype stereotype) {
        if (stereotype == null || findIconType(stereotype.getNameString()) == null) {
            return null;
        }
        return new StereotypeDisplayRule(!StereotypeUtil.canFlowChartOutTextBeIcon(stereotype.getNameString()), stereotype.getNameString());
    }

    /** The icon type the stereotype settings give a stereotype name, or null. */
    public static String findIconType(String stereotype) {
        return AppContext.getStereotypeProperties().getProperty("stereotypes.icon_type." + stereotype);
    }

    public boolean isNameInside() {
        return nameInside;
    }

    public Pnt2d getSize() {
        String[] size = setting("icon_size").split(",");
        return new Pnt2d(Double.parseDouble(size[0]), Double.parseDouble(size[1]));
    }

    public boolean isAutoResize() {
        return Boolean.parseBoolean(setting("icon_auto_resize"));
    }

    /** The body colour, a colour style value, or null. */
    public String getBodyColor() {
        return setting("icon_body_color");
    }

    private String setting(String key) {
        return AppContext.getStereotypeProperties().getProperty("stereotypes." + key + "." + name);
    }
}
