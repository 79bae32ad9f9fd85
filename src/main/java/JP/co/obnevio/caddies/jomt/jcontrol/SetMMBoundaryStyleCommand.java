/*
 * Supplies the mind-map boundary style command with its default "cloud", its three accepted
 * values, and a target test that accepts only boundary presentations.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IMMBoundaryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;

/**
 * Boundaryに対するコマンドクラスです.
 *
 */
public class SetMMBoundaryStyleCommand extends SetMMStyleCommand {
    @Override
    protected String getDefaultValue() {
        // "cloud" is the value used when no boundary style is set.
        return "cloud";
    }

    @Override
    public boolean isValidArgument(final String a_arg) {
        // Only these three exact, case-sensitive values are accepted; null or any other text is
        // rejected.
        return "cloud".equals(a_arg) || "straightLine".equals(a_arg)
        || "roundedLine".equals(a_arg);
    }

    @Override
    public boolean isTargetPresentation(final StyleHolder p, final String a_styleName) {
        // The style name is ignored and the superclass test is not consulted; any
        // IMMBoundaryPresentation is a target and everything else is not.
        return p instanceof IMMBoundaryPresentation;
    }
}
