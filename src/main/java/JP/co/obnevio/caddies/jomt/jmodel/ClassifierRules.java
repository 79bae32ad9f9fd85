package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/** Rules about which classifiers a diagram takes. */
public final class ClassifierRules {
    private ClassifierRules() {
    }

    /** The data-flow kinds (data store, external entity, process) stay out of other diagrams. */
    public static boolean isExcludedClassifier(UClassifier classifier) {
        return ClassifierKinds.isDataStore(classifier) || ClassifierKinds.isExternalEntity(classifier)
            || ClassifierKinds.isProcess(classifier);
    }
}
