/*
 * Supplies SetStyleValueCommand with the "line.arrow.type" style key, the default "noarrow", the
 * four accepted arrow values, and the test for whether a presentation already has a given arrow
 * type.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;

/**
 * 線の矢印スタイルのコマンド.
 *
 */
public class SetLineArrowCommand extends SetStyleValueCommand {
    @Override
    protected boolean hasStyleValue(final StyleHolder p,
            final String a_styleName, final String a_argString) {
        // The style name is ignored; a presentation matches when its arrow type equals the
        // argument, or when both are null.
        String type = PresentationStyleUtil.getArrowType(p);
        if (a_argString != null && a_argString.equals(type)) {
            return true;
        }
        if (a_argString == null && type == null) {
            return true;
        }
        return false;
    }

    @Override
    protected String getStyleKey() {
        return "line.arrow.type";
    }

    @Override
    protected String getDefaultValue() {
        return "noarrow";
    }

    @Override
    public boolean isValidArgument(final String a_arg) {
        // Only these four exact, case-sensitive values are accepted; null or any other text is
        // rejected.
        return "noarrow".equals(a_arg) || "endarrow".equals(a_arg)
        || "startarrow".equals(a_arg) || "botharrow".equals(a_arg);
    }
}
