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

    public boolean isOrthogonal() {
        return orthogonal;
    }

    public void setOrthogonal(boolean orthogonal) {
        this.orthogonal = orthogonal;
    }
}
