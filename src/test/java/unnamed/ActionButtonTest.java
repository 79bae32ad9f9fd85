/*
 * Checks that ActionButton.createCommand adds Command to the text before the first percent sign,
 * so HorizontalEditors gives a HorizontalEditorsCommand, passes the rest as the argument, and
 * builds a new command on each call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jcontrol.HorizontalEditorsCommand;

import org.junit.jupiter.api.Test;

class ActionButtonTest {
    @Test
    void entryNamesTheCommandClassAndItsArgument() throws Exception {
        assertTrue(ActionButton.createCommand("HorizontalEditors") instanceof HorizontalEditorsCommand);
        ProbeCommand probe = (ProbeCommand) ActionButton.createCommand("unnamed.Probe%a%b");
        assertEquals("a%b", probe.argument);
        // Without a percent sign the argument stays null.
        assertNull(((ProbeCommand) ActionButton.createCommand("unnamed.Probe")).argument);
        assertNotSame(probe, ActionButton.createCommand("unnamed.Probe%a%b"));
        assertThrows(ClassNotFoundException.class, () -> ActionButton.createCommand("NoSuch%x"));
        assertFalse(new ActionButton("NoSuch").isAvailable());
        assertTrue(new ActionButton("unnamed.Probe%x").isAvailable());
    }
}
