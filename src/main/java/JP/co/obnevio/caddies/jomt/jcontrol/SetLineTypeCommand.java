/*
 * Supplies SetStyleValueCommand with the "line.type" style key, the default "line", the four
 * accepted values, and the test for whether a presentation already has a given line type.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;

/**
 * 線のタイプに対するコマンドクラスです.
 *
 */
public class SetLineTypeCommand extends SetStyleValueCommand {
    @Override
    protected boolean hasStyleValue(final StyleHolder p,
                      final String a_styleName, final String a_argString) {
        // The style name is ignored; a presentation matches when its line type equals the
        // argument, or when both are null.
        String type = PresentationStyleUtil.getLineType(p);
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
        return "line.type";
    }

    @Override
    protected String getDefaultValue() {
        return "line";
    }

    @Override
    public boolean isValidArgument(final String a_arg) {
        // Only these four exact, case-sensitive values are accepted; null or any other text is
        // rejected.
        return "line".equals(a_arg) || "dash1".equals(a_arg)
        || "dash2".equals(a_arg) || "dash3".equals(a_arg);
    }
}
