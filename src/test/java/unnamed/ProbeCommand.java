package unnamed;

/** A command that keeps what it was told, for the dispatch test. */
public class ProbeCommand extends BaseCommand {
    String argument;

    @Override
    public void setArgumentString(String argument) {
        this.argument = argument;
    }

    @Override
    public void execute() {
    }
}
