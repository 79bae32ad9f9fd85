/*
 * Builds the text of an object node from its model's type. A plain type gives its name, and a
 * classifier in state gives its base type's name followed by its states in brackets. Each of the
 * optional floating-label getters returns null.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/** An object node: its type's name, with the states of a classifier in state as "Name[s1, s2]"; it shows no floating labels. */
public class ObjectFlowStatePresentation extends LabelPresentation implements IObjectFlowStatePresentation {
    @Override
    public String getLabel() {
        // When the model is not a UObjectFlowState or has no type, the LabelPresentation text is
        // used: the own label, else the model's name.
        UClassifier type = getModel() instanceof UObjectFlowState ? ((UObjectFlowState) getModel()).getType() : null;
        if (!(type instanceof UClassifierInState)) {
            return type == null ? super.getLabel() : type.getNameString();
        }
        UClassifierInState cis = (UClassifierInState) type;
        // A classifier in state without a base type starts from an empty name, giving text such as
        // "[s1]".
        StringBuilder label = new StringBuilder(cis.getType() == null ? "" : cis.getType().getNameString());
        for (int i = 0; i < cis.getInStates().size(); i++) {
            // A type Order with states Paid and Sent gives "Order[Paid, Sent]". With no states the
            // brackets are left out, giving "Order".
            label.append(i == 0 ? "[" : ", ").append(((UState) cis.getInStates().get(i)).getNameString());
        }
        return cis.getInStates().isEmpty() ? label.toString() : label.append("]").toString();
    }

    @Override
    public ILabelPresentation getEffectPresentation() {
        // Each of the six label getters returns null.
        return null;
    }

    @Override
    public ILabelPresentation getOrderingPresentation() {
        return null;
    }

    @Override
    public ILabelPresentation getUpperBoundPresentation() {
        return null;
    }

    @Override
    public ILabelPresentation getControlPresentation() {
        return null;
    }

    @Override
    public ILabelPresentation getExceptionPresentation() {
        return null;
    }

    @Override
    public ILabelPresentation getStreamPresentation() {
        return null;
    }
}
