/*
 * Creates risk control matrices. The given business becomes the matrix's owner through
 * setNamespace, so a null business leaves the new matrix without an owner.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.RiskControlMatrix;

public class SimpleRiskControlMatrix extends SimpleModelElement {
    public SimpleRiskControlMatrix(EntityStore entityStore) {
        super(entityStore);
    }

    /** Creates a matrix in the store, owned by business, and edits it. */
    public RiskControlMatrix createRiskControlMatrix(Business business) {
        RiskControlMatrix rcm = new RiskControlMatrix();
        entityStore.add(rcm);
        setElement(rcm);
        setNamespace(business);
        return rcm;
    }
}
