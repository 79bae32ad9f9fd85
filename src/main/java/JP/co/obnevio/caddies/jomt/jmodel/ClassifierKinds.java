package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

/** Kinds of model elements told apart by their stereotypes and tagged values. */
public final class ClassifierKinds {
    private ClassifierKinds() {
    }

    /** The weight of an activity edge, or null. */
    public static UTaggedValue getWeightTaggedValue(UTransition transition) {
        return transition.getTaggedValue("jude.uml.activityedge.weight");
    }

    private static boolean is(UModelElement e, String stereotype) {
        return e != null && stereotype.equals(e.getStereotypeString());
    }

    public static boolean isRequirement(UClassifier c) {
        return is(c, "requirement");
    }

    public static boolean isTestCase(UClassifier c) {
        return is(c, "testCase");
    }

    /** The data-flow kinds: a data store, an external entity and a process. */
    public static boolean isDataStore(UClassifier c) {
        return is(c, "datastore");
    }

    public static boolean isExternalEntity(UClassifier c) {
        return is(c, "external_entity");
    }

    public static boolean isProcess(UClassifier c) {
        return is(c, "process");
    }

    public static boolean isActor(UClassifier c) {
        return is(c, "actor");
    }

    /** A mind map that traces requirements. */
    public static boolean isTraceabilityMap(UDiagram d) {
        return is(d, "traceability_map");
    }

    /** A diagram that element lists leave out: a traceability map, which the program draws itself. */
    public static boolean isExcludedDiagram(UDiagram d) {
        return isTraceabilityMap(d);
    }

    public static boolean isActivityDiagram(UDiagram d) {
        return d instanceof UActivityDiagram;
    }

    /** An object node of an activity: an object flow state typed by a classifier in a state. */
    public static boolean isObjectNode(UModelElement e) {
        return e instanceof UObjectFlowState && ((UObjectFlowState) e).getType() instanceof UClassifierInState;
    }

    /** An object node shown as a pin on an action. */
    public static boolean isPin(UModelElement e) {
        return e != null && e.getPresentations().stream().anyMatch(p -> p instanceof IPinPresentation);
    }

    /** An entity class becomes an ER entity as it is. */
    public static boolean isAcceptedKind(UClassifier c) {
        return is(c, "entity");
    }

    /** Actors and the robustness classes other than entities never become ER elements. */
    public static boolean isRejectedKind(UClassifier c) {
        return is(c, "actor") || is(c, "boundary") || is(c, "control");
    }

    /** Requirements nest only in requirements, and hold nothing else. */
    public static boolean hasExclusiveContainment(UClassifier c) {
        return isRequirement(c);
    }

    /** Test cases nest only in test cases. */
    public static boolean hasRestrictedContainment(UClassifier c) {
        return isTestCase(c);
    }

    public static boolean isRejectedForDrop(UClassifier c) {
        return isRequirement(c) || isTestCase(c);
    }

    /** Interfaces have no data to make an entity of. */
    public static boolean isRejectedForEntity(UClassifier c) {
        return is(c, "interface");
    }

    /** A tagged value shown on a diagram whose key is a tag name may be made in place. */
    public static boolean isEditableTagKey(ElementWrapper ew) {
        return ew.getKey() instanceof String && ((String) ew.getKey()).startsWith("jude.");
    }

    /** A tagged value that a profile defines for the element's stereotype may be made in place. */
    public static boolean isEditableTagDefinition(ElementWrapper ew) {
        return ew.getPresentation() != null && ew.getPresentation().getModel() != null
            && ew.getPresentation().getModel().getStereotypeString() != null;
    }

    public static boolean isDataType(UClassifier c) {
        return c instanceof UDataType;
    }
}
