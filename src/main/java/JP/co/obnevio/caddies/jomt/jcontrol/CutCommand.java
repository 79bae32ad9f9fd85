package JP.co.obnevio.caddies.jomt.jcontrol;

/** Copies the selected presentations, then deletes them from the diagram. */
public class CutCommand extends CopyCommand {
    @Override
    public void execute() {
        if (copy(true)) {
            DeleteCommand delete = new DeleteCommand();
            executeSubCommand(delete);
            setResult(delete.getEndState());
        }
    }
}
