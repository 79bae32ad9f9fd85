package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;

import java.util.ArrayList;
import java.util.List;

/** Adds an attribute to an entity for each dropped mind-map topic, named with its text. */
public class ConvertTopicesToERAttributesCommand extends CreateERAttributesCommand {
    public void setTopics(List topics) {
        List names = new ArrayList();
        for (Object t : topics) {
            names.add(((IMMTopicPresentation) t).getLabel());
        }
        setNames(names);
    }

    /** The diagram the topics were dropped on. */
    public void setDiagram(UERDiagram diagram) {
    }
}
