package unnamed;

import java.awt.Point;

/** Base of the commands: what they are told, whether they open their own transaction, and how they ended. */
public abstract class BaseCommand {
    /** False when the caller owns the transaction the command works in. */
    protected boolean useTransaction = true;
    private Point point;
    private int endState;

    public abstract void execute();

    /** Takes the text after "%" in the command's menu entry; nothing by default. */
    public void setArgumentString(String argument) {
    }

    public void setUseTransaction(boolean useTransaction) {
        this.useTransaction = useTransaction;
    }

    /** 0 when the command worked, 1 when it failed. */
    protected void setResult(int endState) {
        this.endState = endState;
    }

    public int getEndState() {
        return endState;
    }

    /** The class name without "Command". */
    public String getName() {
        return getClass().getSimpleName().replaceFirst("Command$", "");
    }

    /** Where the command was asked for, in view pixels (a popup's place), or null. */
    protected Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    /** Runs another command: a background one through start, when it is available. */
    protected void runCommand(BaseCommand command) {
        if (!(command instanceof AbstractCommand)) {
            command.execute();
        } else if (((AbstractCommand) command).isAvailable()) {
            ((AbstractCommand) command).start();
        }
    }

    /** Runs another command as a step of this one. */
    protected void executeSubCommand(BaseCommand command) {
        command.execute();
    }

    /** True when an edit command leaves the in-place editor open. */
    public boolean keepsEditing() {
        return false;
    }
}
