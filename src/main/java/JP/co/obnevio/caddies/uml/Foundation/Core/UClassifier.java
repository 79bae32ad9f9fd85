package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

public interface UClassifier extends UNamespace {
    /** The live list of the instances of this classifier. */
    List getClassifierInv();
}
