package JP.co.obnevio.caddies.jomt.jcontrol;

/** Creates a robustness control class: a class stereotyped «control». */
public class CreateControlClassCommand extends CreateClassifierCommand {
    @Override
    protected String getBaseName() {
        return "Control";
    }

    @Override
    protected String getStereotype() {
        return "control";
    }
}
