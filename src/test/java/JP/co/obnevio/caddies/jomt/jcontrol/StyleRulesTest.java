/*
 * Tests the style commands without any diagram. It checks which argument strings they accept,
 * which presentations they apply to, and what counts as a style already set, where a missing style
 * value matches null or the kind's default. It also tests that the project-font command refuses
 * sizes above 40 and applies only a real change, and that only colours written as '#' and eight
 * hex digits carry an alpha.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.MMBoundaryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import org.junit.jupiter.api.Test;

/** Which values and presentations the style commands take, and what counts as set already. */
class StyleRulesTest {
    @Test
    void noArgumentMeansTheDefaultWhichOnlyCornersMayLeaveUnset() {
        // A null argument is refused for line type, line shape and boundary style. The
        // rectangle-type command alone accepts it, which leaves the corners unset.
        assertFalse(new SetLineTypeCommand().isValidArgument(null));
        // "both" is not an arrow value, and "oval" is not accepted as a rectangle type.
        assertFalse(new SetLineArrowCommand().isValidArgument("both"));
        assertFalse(new SetLineShapeCommand().isValidArgument(null));
        assertTrue(new SetRectTypeCommand().isValidArgument(null));
        assertFalse(new SetRectTypeCommand().isValidArgument("oval"));
        assertFalse(new SetMMBoundaryStyleCommand().isValidArgument(null));
        // A font argument is given as family, style and size separated by commas.
        assertTrue(new SetPresentationFontCommand().isValidArgument("Dialog,plain,11"));
    }

    @Test
    void eachStyleGoesOnlyToItsKindAndNoneCountsAsTheDefault() {
        BinaryRelationPresentation line = new BinaryRelationPresentation();
        RectPresentation box = new RectPresentation();
        RectPresentation oval = new RectPresentation();
        // Only oval carries an explicit "rect.type" style; box and line carry none.
        oval.addStyleMap("rect.type", "oval");
        SetRectTypeCommand corners = new SetRectTypeCommand();
        // The rectangle-type command targets a plain box. It skips a box already set to oval and
        // skips a line, which is not a rectangle.
        assertTrue(corners.isTargetPresentation(box, "rect.type"));
        assertFalse(corners.isTargetPresentation(oval, "rect.type"));
        assertFalse(corners.isTargetPresentation(line, "rect.type"));
        // A box with no "rect.type" value counts as having the null value.
        assertTrue(corners.hasStyleValue(box, "rect.type", null));
        assertFalse(new SetLineShapeCommand().isTargetPresentation(box, "line.shape"));
        SetLineArrowCommand arrow = new SetLineArrowCommand();
        // A line with no arrow style matches null but not "noarrow".
        assertTrue(arrow.hasStyleValue(line, "line.arrow.type", null));
        assertFalse(arrow.hasStyleValue(line, "line.arrow.type", "noarrow"));
        SetMMBoundaryStyleCommand boundary = new SetMMBoundaryStyleCommand();
        MMBoundaryPresentation b = new MMBoundaryPresentation();
        assertTrue(boundary.isTargetPresentation(b, "boundary.style"));
        assertFalse(boundary.isTargetPresentation(box, "boundary.style"));
        // A new boundary with no style set counts as "cloud" and not as "roundedLine".
        assertTrue(boundary.hasStyleValue(b, "boundary.style", "cloud"));
        assertFalse(boundary.hasStyleValue(b, "boundary.style", "roundedLine"));
    }

    @Test
    void theProjectFontIsAtMostFortyPointsAndOnlyAChangeIsApplied() throws Exception {
        JP.co.obnevio.caddies.jomt.jview.Dialogs.answer(null);
        JomtEntityStore store = new JomtEntityStore();
        store.beginTransaction();
        store.add(new UModel());
        store.commitTransaction();
        SetProjectFontCommand command = new SetProjectFontCommand();
        // The store holds a UModel from the transaction above and is set straight into the
        // command's project field.
        command.project = store;
        command.setDefaultFont(new JFont("Dialog", "plain", 41, false, false));
        // Size 41 is refused and size 40 is applied, so 40 is the largest size allowed.
        assertFalse(command.shouldApply());
        command.setDefaultFont(new JFont("Dialog", "plain", 40, false, false));
        assertTrue(command.shouldApply());
        // Dialog plain 11 is the store's font already, so applying it again is not a change.
        command.setDefaultFont(new JFont("Dialog", "plain", 11, false, false));
        assertFalse(command.shouldApply(), "the project's font already");
    }

    @Test
    void onlyEightDigitColoursCarryAnAlpha() {
        // "#80ff0000" has '#' then eight hex digits and counts, in either letter case. Six digits,
        // or eight without '#', do not count.
        assertTrue(JomtUtilities.isRgbaValue("#80ff0000"));
        assertFalse(JomtUtilities.isRgbaValue("#FF0000"));
        assertFalse(JomtUtilities.isRgbaValue("80FF0000"));
    }
}
