package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import unnamed.BaseCommand;

/** Replaces the project by a new one. */
public class NewProjectCommand extends BaseCommand {
    @Override
    public void execute() {
        AppContext.application.getProjectManager().createNewProject();
    }
}
