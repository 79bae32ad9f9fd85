package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

/** A note on the model. */
public class UComment extends UModelElementImp {
    private final List annotatedElements = new ArrayList();

    /** The live list of the UModelElements this note is attached to. */
    public List getAnnotatedElements() {
        return annotatedElements;
    }
}
