/*
 * Creates and edits classifiers in the entity store: new classes, generalizations, realizations,
 * and a removal that takes apart the links around a classifier. Generalizations are linked on both
 * the child's list and the parent's list. Realizations are usages made through addDependency and
 * stereotyped realize. remove first runs removeFeaturesAndParents, then drops specializations, the
 * association at each end, and template bindings with their parameter substitutions, before the
 * base removal.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class SimpleClassifier extends SimpleModelElement {
    private UClassifier classifier;

    public SimpleClassifier(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleClassifier(EntityStore entityStore, UClassifier classifier) {
        super(entityStore, classifier);
    }

    @Override
    void setElement(UElement element) {
        classifier = (UClassifier) element;
        super.setElement(element);
    }

    /** A new class named name in ns. */
    public UClassifier createClassifier(UNamespace ns, String name) {
        UClassifier c = new UClassifierImp();
        c.setNameString(name);
        entityStore.add(c);
        setElement(c);
        setNamespace(ns);
        return c;
    }

    /**
     * True when any stereotype is named annotation; a classifier with no stereotypes gives false.
     */
    public boolean isAnnotationInterface() {
        for (Object st : classifier.getStereotypes()) {
            if ("annotation".equals(((UStereotype) st).getNameString())) {
                return true;
            }
        }
        return false;
    }

    public UGeneralization addGeneralization(UClassifier parent) {
        UGeneralization g = new UGeneralization();
        // The new generalization is filled in before it enters the store, and the existing child
        // and parent are prepared before their lists change.
        g.setChild(classifier);
        g.setParent(parent);
        entityStore.add(g);
        EntityStore.prepareChange(classifier);
        EntityStore.prepareChange(parent);
        classifier.getGeneralizations().add(g);
        parent.getSpecializations().add(g);
        return g;
    }

    /** The classifier realizes the interface: a usage stereotyped "realize". */
    public UUsage addRealization(UClassifier supplier) {
        UUsage u = (UUsage) addDependency(new UUsage(), classifier, supplier);
        new SimpleModelElement(entityStore, u).addStereotype("realize");
        return u;
    }

    /** Removes the generalizations to parents, the realizations and the features. */
    public void removeFeaturesAndParents() {
        // Each loop walks a toArray copy, because the removals take items off the same list. For
        // example, removeGeneralization removes from the generalizations, and
        // SimpleAttribute.remove clears the owner's structural features.
        for (Object g : classifier.getGeneralizations().toArray()) {
            removeGeneralization((UGeneralization) g);
        }
        for (Object d : classifier.getClientDependencys().toArray()) {
            removeDependency((UUsage) d);
        }
        for (Object a : classifier.getStructuralFeatures().toArray()) {
            new SimpleAttribute(entityStore, (UAttribute) a).remove();
        }
        for (Object o : classifier.getBehavioralFeatures().toArray()) {
            new SimpleOperation(entityStore, (UOperation) o).remove();
        }
    }

    private void removeGeneralization(UGeneralization g) {
        EntityStore.prepareChange(g.getChild());
        EntityStore.prepareChange(g.getParent());
        g.getChild().getGeneralizations().remove(g);
        g.getParent().getSpecializations().remove(g);
        new SimpleModelElement(entityStore, g).remove();
    }

    @Override
    public void remove() {
        removeFeaturesAndParents();
        // Generalizations where this classifier is the parent are left alone by
        // removeFeaturesAndParents, so they are removed here.
        for (Object g : classifier.getSpecializations().toArray()) {
            removeGeneralization((UGeneralization) g);
        }
        // Removing each end's whole association also takes that end off this classifier's list,
        // which is why the list is copied.
        for (Object e : classifier.getAssociationEnds().toArray()) {
            new SimpleAssociation(entityStore, ((UAssociationEnd) e).getAssociation()).remove();
        }
        for (Object tb : classifier.getTemplateBinding()) {
            // Bindings and their substitutions are only taken out of the store; they are not
            // unlinked from the classifier here.
            entityStore.remove(tb);
            for (Object sub : ((UTemplateBinding) tb).getParameterSubstition()) {
                entityStore.remove(sub);
            }
        }
        super.remove();
    }
}
