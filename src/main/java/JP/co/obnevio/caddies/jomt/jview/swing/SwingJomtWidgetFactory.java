/*
 * A single, eagerly created factory that builds the Swing peers and dialogs of the main windows.
 * Each create method returns a new object, while getCommandLogReporter hands out the one reporter
 * made together with the factory.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.golf.view.swing.SwingViewPeer;
import JP.co.obnevio.caddies.jomt.jview.StereotypeColorDialog;

import unnamed.DialogParent;

/** Makes the Swing parts of the program's windows. */
public class SwingJomtWidgetFactory {
    private static final SwingJomtWidgetFactory instance = new SwingJomtWidgetFactory();
    private final CommandLogReporter commandLogReporter = new CommandLogReporter();

    public static SwingJomtWidgetFactory getInstance() {
        return instance;
    }

    public SwingViewPeer createManagementViewPeer() {
        return new SwingManagementViewPeer();
    }

    public SwingViewPeer createProjectViewPeer() {
        // Whatever the method name suggests, this builds a property view peer.
        return new SwingPropertyViewPeer();
    }

    public StereotypeColorDialog createStereotypeColorDialog(DialogParent parent) {
        return new StereotypeColorDialog(parent);
    }

    public CommandLogReporter getCommandLogReporter() {
        return commandLogReporter;
    }
}
