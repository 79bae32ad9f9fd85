package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

/** A classifier of no more special kind is a class. */
public class UClassifierImp extends UNamespaceImp implements UClassifier {
    private final List structuralFeatures = new ArrayList();

    @Override
    public List getStructuralFeatures() {
        return structuralFeatures;
    }
}
