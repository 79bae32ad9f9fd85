package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * The action of a menu item or button. Its name is a command entry: "Name%arg" runs a new
 * NameCommand of jcontrol (a dotted Name is the full class name less "Command") told arg.
 */
public class ActionButton extends AbstractAction {
    private static final String COMMANDS = "JP.co.obnevio.caddies.jomt.jcontrol.";

    public ActionButton(String command) {
        super(command);
    }

    public String getCommand() {
        return (String) getValue(NAME);
    }

    /** True when the entry's command class exists. */
    public boolean isAvailable() {
        try {
            commandClass(getCommand());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            BaseCommand command = createCommand(getCommand());
            if (e.getSource() instanceof JComponent && ((JComponent) e.getSource()).getParent() instanceof JComponent) {
                command.setPoint((Point) ((JComponent) ((JComponent) e.getSource()).getParent()).getClientProperty("point"));
            }
            CommandInvoker.getInstance().execute(command);
        } catch (Exception ex) {
            ErrorReporter.showException(ex);
        }
        WindowContext.refreshViews();
    }

    /** A new command for a command entry, told the text after "%". */
    public static BaseCommand createCommand(String entry) throws ReflectiveOperationException {
        BaseCommand command = (BaseCommand) commandClass(entry).getDeclaredConstructor().newInstance();
        int arg = entry.indexOf('%');
        if (arg >= 0) {
            command.setArgumentString(entry.substring(arg + 1));
        }
        return command;
    }

    private static Class<?> commandClass(String entry) throws ClassNotFoundException {
        String name = entry.split("%", 2)[0];
        return Class.forName((name.contains(".") ? "" : COMMANDS) + name + "Command");
    }
}
