/*
 * Checks that the project property panel's number fields accept only values in their ranges and
 * put back the previous text otherwise. The test builds one panel from a map of starting values,
 * then drives a field's focus listeners by hand, just as a real focus change would. `takes` reads
 * the panel's shared `inputValid` flag after each simulated focus loss. It also restores the
 * field's text, so every check starts from the same value.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.file.Path;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The number fields of the project properties take only values in their ranges; a wrong one is put back. */
class PropertyFieldRulesTest {
    @TempDir
    static Path home;
    /**
     * One panel is shared by all tests, so each check must leave its field's text as it found it.
     */
    static SystemPropertyPanel panel;

    @BeforeAll
    static void start() {
        // The home property is changed before the preferences are created, so the preferences are
        // built while it points at the temporary directory.
        System.setProperty("user.home", home.toString());
        AppContext.preferences = new UserPreferences();
        Dialogs.answer(null);
        // The starting texts 11, 1 and 1.0 are what `takes` restores after every check.
        panel = new SystemPropertyPanel(Map.of("font.size", "11", "line.width", "1", "alpha", "1.0"));
    }

    /** Whether the field keeps text after the focus goes to next. */
    static boolean takes(String key, String text, String next) {
        // The field is looked up by its component name, which matches the property key.
        JTextField field = (JTextField) MainWindowTest.find(panel, key);
        String before = field.getText();
        // The button is only the opposite component of the focus-loss event; the panel's listener
        // sees its name, and "cancel" skips validation, as the last font size check shows.
        JButton to = new JButton();
        to.setName(next);
        // Focus gain is sent first, so any listener that records the text on entry sees the old
        // value before it changes.
        for (FocusListener l : field.getFocusListeners()) {
            l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        }
        field.setText(text);
        for (FocusListener l : field.getFocusListeners()) {
            l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST, false, to));
        }
        // A valid value must stay in the field; a rejected one must be replaced by the text from
        // before, for example "0" reverting to "11".
        assertEquals(panel.inputValid ? text : before, field.getText());
        // Resets the field whether or not the value was accepted, so the next call starts from the
        // map value again.
        field.setText(before);
        return panel.inputValid;
    }

    @Test
    void theFontSizeIsAWholeNumberInTheConfiguredRange() {
        assertTrue(takes("font.size", "1", "ok"));
        assertTrue(takes("font.size", "40", "ok"));
        // The font size range is 1 to 40, so 0 and 41 both fall just outside it.
        assertFalse(takes("font.size", "0", "ok"));
        assertFalse(takes("font.size", "41", "ok"));
        // Full-width digits are rejected even though they read as 12, and so is a decimal such as
        // 12.5.
        assertFalse(takes("font.size", "\uFF11\uFF12", "ok"));
        assertFalse(takes("font.size", "12.5", "ok"));
        assertTrue(takes("font.size", "99", "cancel"), "no check on the way to Cancel");
    }

    @Test
    void aSizeRunsFromOneToAThousandAndADoubleIsAnyNumber() {
        assertTrue(takes("line.width", "1000", "ok"));
        assertFalse(takes("line.width", "1001", "ok"));
        // An empty field counts as invalid rather than as zero or unset.
        assertFalse(takes("line.width", "", "ok"));
        assertTrue(takes("alpha", "0.5", "ok"));
        // NaN parses as a double but is rejected, as is non-numeric text.
        assertFalse(takes("alpha", "NaN", "ok"));
        assertFalse(takes("alpha", "half", "ok"));
    }
}
