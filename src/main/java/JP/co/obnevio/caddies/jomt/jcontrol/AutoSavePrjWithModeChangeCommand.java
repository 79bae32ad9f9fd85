package JP.co.obnevio.caddies.jomt.jcontrol;

/** The save button while file.auto_save is on; it saves the same way. */
public class AutoSavePrjWithModeChangeCommand extends SavePrjWithModeChangeCommand {
}
