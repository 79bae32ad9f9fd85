package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jview.ModeAction;

import unnamed.BaseCommand;

/** Sets the mode of jcontrol.mode named by the argument on the current diagram ("" is the select mode). */
public class SetModeCommand extends BaseCommand {
    private String mode = "";

    @Override
    public void setArgumentString(String argument) {
        mode = argument;
    }

    @Override
    public void execute() {
        new ModeAction(mode).actionPerformed(null);
    }
}
