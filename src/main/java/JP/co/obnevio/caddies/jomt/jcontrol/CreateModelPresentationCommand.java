package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.List;

/** A command that makes the presentations of what it creates itself. */
public abstract class CreateModelPresentationCommand extends CreateStateChartElementCommand {
    public List getCreatedPresentations() {
        return created;
    }
}
