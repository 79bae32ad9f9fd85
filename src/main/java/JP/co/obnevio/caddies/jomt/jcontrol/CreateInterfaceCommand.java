package JP.co.obnevio.caddies.jomt.jcontrol;

/** Creates an interface: a class stereotyped «interface». */
public class CreateInterfaceCommand extends CreateClassifierCommand {
    @Override
    protected String getBaseName() {
        return "Interface";
    }

    @Override
    protected String getStereotype() {
        return "interface";
    }
}
