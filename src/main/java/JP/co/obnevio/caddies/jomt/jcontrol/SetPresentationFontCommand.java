/*
 * Supplies the target and apply steps that SetFontCommand's font-dialog flow calls, for the texts
 * selected on the current diagram. prepareTargets fills presentations from the selection, keeping
 * those that support the style key, unless presentations were already set. isEnabled then requires
 * at least one target, since getTargetPresentation reads the first. applyFont gives each target
 * the chosen font together with the dialog's auto flags.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Arrays;

/** Sets the font of the selected texts in the font dialog, which starts from the first one's font. */
public class SetPresentationFontCommand extends SetFontCommand {
    @Override
    protected void prepareTargets() {
        // Presentations that are already set are kept; with no diagram view the array is empty, so
        // isEnabled returns false.
        if (presentations == null) {
            DiagramView view = WindowContext.getCurrentDiagramView();
            presentations = view == null ? new UPresentation[0] : Arrays.stream(view.getSelectedPresentations())
                .filter(p -> isTargetPresentation(p, getStyleKey())).toArray(UPresentation[]::new);
        }
    }

    @Override
    protected boolean isEnabled() {
        return presentations.length > 0;
    }

    @Override
    protected StyleHolder getTargetPresentation() {
        // Only the first target's font seeds the dialog; this relies on isEnabled having ruled out
        // an empty array.
        return presentations[0];
    }

    @Override
    protected String getDialogTitle() {
        return ErrorReporter.getMessage("app", "font.title");
    }

    @Override
    protected JFont createNewFont() {
        return defaultFont;
    }

    @Override
    protected void applyFont() {
        for (UPresentation p : presentations) {
            PresentationStyleUtil.setFontWithAuto(p, newFont, fontNameAuto, fontStyleAuto, fontSizeAuto);
        }
    }
}
