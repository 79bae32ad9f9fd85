package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

/** Kinds of model elements told apart by their stereotypes and tagged values. */
public final class ClassifierKinds {
    private ClassifierKinds() {
    }

    /** The weight of an activity edge, or null. */
    public static UTaggedValue getWeightTaggedValue(UTransition transition) {
        return transition.getTaggedValue("jude.uml.activityedge.weight");
    }
}
