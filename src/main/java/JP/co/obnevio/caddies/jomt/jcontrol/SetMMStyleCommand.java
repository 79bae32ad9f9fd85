package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;

/** Sets the outline style of mind-map boundaries, stored as "boundary.style". */
public abstract class SetMMStyleCommand extends SetStyleValueCommand {
    @Override
    protected String getStyleKey() {
        return "boundary.style";
    }

    /** A boundary with no style of its own has the default. */
    @Override
    protected boolean hasStyleValue(StyleHolder p, String key, String value) {
        String own = p.getStyleMapFromKey(key);
        return value.equals(own == null ? getDefaultValue() : own);
    }
}
