package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.golf.view.swing.SwingViewPeer;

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
        return new SwingPropertyViewPeer();
    }

    public CommandLogReporter getCommandLogReporter() {
        return commandLogReporter;
    }
}
