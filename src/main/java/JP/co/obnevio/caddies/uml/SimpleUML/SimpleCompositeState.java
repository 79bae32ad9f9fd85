package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.List;

/** Edits a composite state: the vertices it holds, both ends of each link, and its regions. */
public class SimpleCompositeState extends SimpleModelElement {
    private UCompositeState state;

    public SimpleCompositeState() {
    }

    public SimpleCompositeState(EntityStore entityStore, UCompositeState state) {
        super(entityStore, state);
    }

    @Override
    void setElement(UElement element) {
        state = (UCompositeState) element;
        super.setElement(element);
    }

    public void setOrthogonal(boolean orthogonal) {
        EntityStore.prepareChange(state);
        state.setOrthogonal(orthogonal);
    }

    /** Makes a composite state (a region when parent is orthogonal) held by parent, and edits it. */
    public UCompositeState createCompositeState(UCompositeState parent) {
        UCompositeState created = new UCompositeState();
        entityStore.add(created);
        new SimpleCompositeState(entityStore, parent).addSubvertex(created);
        setElement(created);
        return created;
    }

    /** Moves the vertex here from the state that held it. */
    public void addSubvertex(UStateVertex vertex) {
        if (vertex.getContainer() != null) {
            new SimpleCompositeState(entityStore, vertex.getContainer()).removeSubvertex(vertex);
        }
        EntityStore.prepareChange(state);
        EntityStore.prepareChange(vertex);
        state.getSubvertexes().add(vertex);
        vertex.setContainer(state);
    }

    public void removeSubvertex(UStateVertex vertex) {
        EntityStore.prepareChange(state);
        EntityStore.prepareChange(vertex);
        state.getSubvertexes().remove(vertex);
        vertex.setContainer(null);
    }

    /**
     * Removes region index; what it held goes to the region that takes its place on the diagram (the
     * next one, or the previous for the last). With one region left the state is no longer orthogonal
     * and holds that region's vertices itself.
     */
    public void removeRegion(int index) {
        List regions = state.getRegions();
        if (index >= regions.size()) {
            throw new UMLSemanticsException("no_such_region.message");
        }
        UCompositeState region = (UCompositeState) regions.get(index);
        int last = regions.size() - 1;
        moveAll(region, regions.size() == 2 ? state : (UCompositeState) regions.get(index < last ? index + 1 : index - 1));
        if (regions.size() == 2) {
            UCompositeState other = (UCompositeState) regions.get(1 - index);
            moveAll(other, state);
            dropRegion(other);
            setOrthogonal(false);
        }
        dropRegion(region);
        for (Object p : state.getPresentations()) {
            if (p instanceof CompositeStatePresentation) {
                removeLine((CompositeStatePresentation) p, index);
            }
        }
    }

    private void moveAll(UCompositeState from, UCompositeState to) {
        for (Object v : from.getSubvertexes(false)) {
            new SimpleCompositeState(entityStore, to).addSubvertex((UStateVertex) v);
        }
    }

    private void dropRegion(UCompositeState region) {
        removeSubvertex(region);
        entityStore.remove(region);
    }

    /** Drops the line after region index, or before it for the last one. */
    private static void removeLine(CompositeStatePresentation p, int index) {
        boolean stacked = p.getHorizontalRegionSize() > 0;
        double[] lines = stacked ? p.getHorizontalRegionOffsets() : p.getVerticalRegionOffsets();
        if (lines.length == 0) {
            return;
        }
        int drop = Math.min(index, lines.length - 1);
        double[] rest = new double[lines.length - 1];
        System.arraycopy(lines, 0, rest, 0, drop);
        System.arraycopy(lines, drop + 1, rest, drop, rest.length - drop);
        if (stacked) {
            p.setHorizontalRegionOffsets(rest);
        } else {
            p.setVerticalRegionOffsets(rest);
        }
    }

    /** True when the state holds a shallow or deep history. */
    public boolean hasHistory(UCompositeState state) {
        return state != null && state.getSubvertexes().stream()
            .anyMatch(v -> v instanceof UPseudostate && ((UPseudostate) v).isHistory());
    }
}
