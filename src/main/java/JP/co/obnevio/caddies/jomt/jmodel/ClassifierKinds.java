package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

/** Kinds of model elements told apart by their stereotypes and tagged values. */
public final class ClassifierKinds {
    private ClassifierKinds() {
    }

    /** The weight of an activity edge, or null. */
    public static UTaggedValue getWeightTaggedValue(UTransition transition) {
        return transition.getTaggedValue("jude.uml.activityedge.weight");
    }

    public static boolean isRequirement(UClassifier c) {
        return "requirement".equals(c.getStereotypeString());
    }

    public static boolean isTestCase(UClassifier c) {
        return "testCase".equals(c.getStereotypeString());
    }

    public static boolean isExternalEntity(UClassifier c) {
        return "external_entity".equals(c.getStereotypeString());
    }

    public static boolean isDataStore(UClassifier c) {
        return "data_store".equals(c.getStereotypeString());
    }
}
