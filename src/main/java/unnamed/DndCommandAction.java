package unnamed;

import java.awt.event.ActionEvent;

/** An action event that carries the command to run; its action command is the command's name. */
public class DndCommandAction extends ActionEvent {
    private final transient BaseCommand command;

    public DndCommandAction(Object source, int id, String commandName, BaseCommand command, int modifiers) {
        super(source, id, commandName, modifiers);
        this.command = command;
    }

    public BaseCommand getCommand() {
        return command;
    }
}
