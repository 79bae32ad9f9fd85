package JP.co.obnevio.caddies.jomt.jview.swing;

/** Makes the Swing parts of the program's windows. */
public class SwingJomtWidgetFactory {
    private static final SwingJomtWidgetFactory instance = new SwingJomtWidgetFactory();
    private final CommandLogReporter commandLogReporter = new CommandLogReporter();

    public static SwingJomtWidgetFactory getInstance() {
        return instance;
    }

    public CommandLogReporter getCommandLogReporter() {
        return commandLogReporter;
    }
}
