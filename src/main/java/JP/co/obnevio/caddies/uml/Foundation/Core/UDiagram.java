package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A diagram: its kind, its presentations, and styles that are the defaults of its presentations. */
public class UDiagram extends UModelElementImp implements StyleHolder {
    private final String diagramType;
    private final HashMap<String, String> styleMap = new HashMap<>();

    /** diagramType is the kind's name, such as "Class Diagram". */
    public UDiagram(String diagramType) {
        this.diagramType = diagramType;
    }

    public String getDiagramType() {
        return diagramType;
    }

    /** The live list of the presentations on this diagram. */
    @Override
    @SuppressWarnings("unchecked")
    public List<IUPresentation> getPresentations() {
        return super.getPresentations();
    }

    @Override
    public Map<String, String> getStyleMap() {
        return styleMap;
    }

    /** The model that owns this diagram, through its namespaces. */
    @Override
    public UModel getProject() {
        UModelElement e = getNamespace();
        while (e != null && !(e instanceof UModel)) {
            e = e.getNamespace();
        }
        return (UModel) e;
    }
}
