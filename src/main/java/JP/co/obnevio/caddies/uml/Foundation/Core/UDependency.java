package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

public class UDependency extends UModelElementImp {
    private final List supplier = new ArrayList();
    private final List client = new ArrayList();

    /** The live list of the UModelElements that depend. */
    public List getClient() {
        return client;
    }

    /** The live list of the UModelElements this dependency depends on. */
    public List getSupplier() {
        return supplier;
    }
}
