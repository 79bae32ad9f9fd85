package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.ArrayList;
import java.util.List;

/** A package that is also a classifier. */
public class USubsystem extends UPackageImp implements UClassifier {
    private final List classifierInv = new ArrayList();

    @Override
    public List getClassifierInv() {
        return classifierInv;
    }
}
