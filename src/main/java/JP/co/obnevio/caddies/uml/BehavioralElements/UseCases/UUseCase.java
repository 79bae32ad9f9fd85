package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.List;

public class UUseCase extends UClassifierImp {
    private final List extendBaseInv = new ArrayList();
    private final List additionInvs = new ArrayList();

    /** The live list of the UExtends whose base this use case is. */
    public List getExtendBaseInv() {
        return extendBaseInv;
    }

    /** The live list of the UIncludes whose addition this use case is. */
    public List getAdditionInvs() {
        return additionInvs;
    }
}
