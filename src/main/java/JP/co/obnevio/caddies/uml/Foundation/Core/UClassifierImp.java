package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

public abstract class UClassifierImp extends UNamespaceImp implements UClassifier {
    private final List classifierInv = new ArrayList();

    @Override
    public List getClassifierInv() {
        return classifierInv;
    }
}
