package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.ArrayList;
import java.util.List;

/** A state that holds other vertices; a region of an orthogonal state is one too. */
public class UCompositeState extends UStateImp {
    private final List subvertexes = new ArrayList();
    private boolean orthogonal;

    /** The live list of the vertices it holds; the regions, when it is orthogonal. */
    public List getSubvertexes() {
        return subvertexes;
    }

    /** The vertices it holds, also those held by the states in it when all is set. */
    public List getSubvertexes(boolean all) {
        return all ? getAllSubSubvertexes(new ArrayList()) : new ArrayList(subvertexes);
    }

    /** Adds every vertex held here and below to result, and gives it back. */
    public List getAllSubSubvertexes(List result) {
        for (Object v : subvertexes) {
            result.add(v);
            if (v instanceof UCompositeState) {
                ((UCompositeState) v).getAllSubSubvertexes(result);
            }
        }
        return result;
    }

    /** The regions of an orthogonal state, in order; its connection points are no regions. */
    public List getRegions() {
        List regions = new ArrayList();
        for (Object v : subvertexes) {
            if (orthogonal && v instanceof UCompositeState) {
                regions.add(v);
            }
        }
        return regions;
    }

    public boolean isOrthogonal() {
        return orthogonal;
    }

    public void setOrthogonal(boolean orthogonal) {
        this.orthogonal = orthogonal;
    }
}
