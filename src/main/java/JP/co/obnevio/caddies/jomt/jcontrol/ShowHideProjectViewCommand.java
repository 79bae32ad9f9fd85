package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;

import unnamed.BaseCommand;

/** Hides the view the argument names ("projectView"), or shows it again. */
public class ShowHideProjectViewCommand extends BaseCommand {
    private String view;

    @Override
    public void setArgumentString(String argument) {
        view = argument;
    }

    @Override
    public void execute() {
        if ("projectView".equals(view)) {
            WindowContext.getMainWindow().showHideProjectView();
        }
    }
}
