/*
 * Maps an element to the editor class for its runtime type, so callers can call remove and other
 * editing methods without checking the type themselves. The store is kept in a static field that
 * setEntityStore sets, and every editor built afterwards receives it, so setEntityStore must be
 * called first. getSimpleUml tests the types one after another and builds the editor for the first
 * match. When nothing matches, it falls back to the plain SimpleModelElement.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Employee;
import com.fenralia.judebiz.model.Risk;
import com.fenralia.judebiz.model.Role;

/** Gives the editor that matches an element's type, working on the store set last. */
public final class SimpleUmlUtil {
    /**
     * Shared by every caller in the process. Until setEntityStore runs, this field is null, and
     * editors built before then get a null store.
     */
    private static EntityStore entityStore;

    private SimpleUmlUtil() {
    }

    /**
     * Editors already built keep the store they were given; only later getSimpleUml calls see the
     * new one.
     */
    public static void setEntityStore(EntityStore store) {
        entityStore = store;
    }

    public static SimpleUml getSimpleUml(UElement element) {
        if (element == null) {
            // A null element gives a null editor rather than an exception, so callers must check
            // the result.
            return null;
        }
        // Order matters, because the first instanceof test that matches wins. If a type tested
        // above UClassifier is also a UClassifier, its elements get the earlier editor. Moving the
        // UClassifier test higher would hand such elements to SimpleClassifier.
        if (element instanceof EREntity) {
            return new SimpleEREntity(entityStore, (EREntity) element);
        }
        if (element instanceof ERAttribute) {
            return new SimpleERAttribute(entityStore, (ERAttribute) element);
        }
        if (element instanceof ERRelationship || element instanceof ERSubtypeRelationship) {
            // Both relationship kinds share one editor, whose constructor takes the element as an
            // Object.
            return new SimpleERRelationship(entityStore, element);
        }
        if (element instanceof Business) {
            return new SimpleBusiness(entityStore, (Business) element);
        }
        if (element instanceof Employee) {
            return new SimpleEmployee(entityStore, (Employee) element);
        }
        if (element instanceof Role) {
            return new SimpleRole(entityStore, (Role) element);
        }
        if (element instanceof Risk) {
            return new SimpleRisk(entityStore, (Risk) element);
        }
        if (element instanceof UTransition) {
            return new SimpleTransition(entityStore, (UTransition) element);
        }
        if (element instanceof UCompositeState) {
            return new SimpleCompositeState(entityStore, (UCompositeState) element);
        }
        if (element instanceof UEvent) {
            return new SimpleEvent(entityStore, (UEvent) element);
        }
        if (element instanceof UGuard) {
            return new SimpleGuard(entityStore, (UGuard) element);
        }
        if (element instanceof UAction) {
            return new SimpleAction(entityStore, (UAction) element);
        }
        if (element instanceof UClassifier) {
            return new SimpleClassifier(entityStore, (UClassifier) element);
        }
        if (element instanceof UAttribute) {
            return new SimpleAttribute(entityStore, (UAttribute) element);
        }
        if (element instanceof UOperation) {
            return new SimpleOperation(entityStore, (UOperation) element);
        }
        if (element instanceof UAssociation) {
            return new SimpleAssociation(entityStore, (UAssociation) element);
        }
        if (element instanceof UAssociationEnd) {
            return new SimpleAssociationEnd(entityStore, (UAssociationEnd) element);
        }
        if (element instanceof UDependency) {
            return new SimpleDependency(entityStore, (UDependency) element);
        }
        if (element instanceof UComment) {
            return new SimpleComment(entityStore, (UComment) element);
        }
        if (element instanceof UPackage) {
            return new SimplePackage(entityStore, (UPackage) element);
        }
        if (element instanceof UStereotype) {
            return new JSimpleStereotype(entityStore, (UStereotype) element);
        }
        if (element instanceof UTaggedValue) {
            return new SimpleTaggedValue(entityStore, (UTaggedValue) element);
        }
        // An element that matches none of the tests gets the base editor, whose methods cast it to
        // UModelElement.
        return new SimpleModelElement(entityStore, element);
    }
}
