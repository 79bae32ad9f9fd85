/*
 * The base editor for one element held in an EntityStore. Subclasses and SimpleUmlUtil build it
 * around an element. Its methods call EntityStore.prepareChange on an object before altering it,
 * keep two-way links such as namespace and owned elements in step, and add or remove helper
 * objects in the store along with the element. remove runs the detaching steps in a fixed order
 * and takes the element out of the store last. validate reads the same links back and adds a
 * message to a shared error list for each broken one. getParameters and setParameters are hooks
 * that subclasses extend.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Edits one model element in a store, preparing each change and setting both ends of each link. */
public class SimpleModelElement implements SimpleUml {
    protected EntityStore entityStore;
    private UElement element;
    /**
     * Only validate fills this list, through the message helpers, and nothing here clears it. A
     * second validate call on the same editor adds its findings again.
     */
    private final List<String> errors = new ArrayList<>();

    public SimpleModelElement() {
    }

    public SimpleModelElement(EntityStore entityStore) {
        this.entityStore = entityStore;
    }

    public SimpleModelElement(EntityStore entityStore, UElement element) {
        this(entityStore);
        setElement(element);
    }

    /**
     * Package-private so that subclasses such as SimpleOperation can override it to keep a typed
     * copy. A constructor calls it, so an override runs before the subclass's own field
     * initializers.
     */
    void setElement(UElement element) {
        this.element = element;
    }

    /**
     * Every editing method goes through this cast, so those methods need the element to be a
     * UModelElement. Any other UElement fails with a ClassCastException.
     */
    private UModelElement model() {
        return (UModelElement) element;
    }

    public void setName(String name) {
        EntityStore.prepareChange(element);
        model().setNameString(name);
        notifyObserverModels();
    }

    public String getName() {
        return model().getNameString();
    }

    /** Moves the element to namespace (null detaches), on both sides. */
    public void setNamespace(UNamespace namespace) {
        UModelElement me = model();
        EntityStore.prepareChange(me);
        // The old owner loses the element before the new one gains it. Passing the current
        // namespace therefore takes the element out and puts it back. Passing null leaves it with
        // no owner on either side.
        if (me.getNamespace() != null) {
            EntityStore.prepareChange(me.getNamespace());
            me.getNamespace().getOwnedElements().remove(me);
        }
        if (namespace != null) {
            EntityStore.prepareChange(namespace);
            namespace.getOwnedElements().add(me);
        }
        me.setNamespace(namespace);
    }

    /** Adds the new element e, named name, to the store and to ns, and edits it from now on. */
    public <T extends UModelElement> T addElement(T e, UNamespace ns, String name) {
        // setElement must come before setNamespace, because setNamespace edits the element this
        // editor holds.
        e.setNameString(name);
        entityStore.add(e);
        setElement(e);
        setNamespace(ns);
        return e;
    }

    public void setTaggedValue(String tag, String value) {
        UModelElement me = model();
        // An existing tagged value for the tag is reused and only its value is replaced. For
        // example, setTaggedValue("a", "1") followed by setTaggedValue("a", "2") leaves one tagged
        // value holding "2".
        UTaggedValue tv = me.getTaggedValue(tag);
        if (tv == null) {
            tv = new UTaggedValue();
            tv.setTag(new UName(tag));
            tv.setTaggedModelElement(me);
            entityStore.add(tv);
            EntityStore.prepareChange(me);
            me.getTaggedValues().add(tv);
        } else {
            EntityStore.prepareChange(tv);
        }
        tv.setValue(new UExpression(value));
    }

    /** Gives the element a new stereotype of this name. */
    public void addStereotype(String name) {
        // Each call makes a new stereotype, even when one of this name already exists. Two calls
        // give two stereotypes, and getStereotype returns the first of them.
        UStereotype st = new UStereotype();
        st.setNameString(name);
        st.getExtendedElements().add(model());
        entityStore.add(st);
        EntityStore.prepareChange(model());
        model().getStereotypes().add(st);
    }

    public void addConstraint(String text) {
        UConstraint c = new UConstraint();
        c.setNameString(text);
        c.setConstrainedElement(model());
        entityStore.add(c);
        EntityStore.prepareChange(model());
        model().getConstraints().add(c);
    }

    /** The element's stereotype of this name, or null. */
    public UStereotype getStereotype(String name) {
        // name must not be null, because equals is called on it. A stereotype whose own name is
        // null simply does not match.
        for (Object st : model().getStereotypes()) {
            if (name.equals(((UStereotype) st).getNameString())) {
                return (UStereotype) st;
            }
        }
        return null;
    }

    public static boolean containsSpecifiedStereotype(UClassifier classifier, String name) {
        return new SimpleModelElement(null, classifier).getStereotype(name) != null;
    }

    public static UTaggedValue getTaggedValue(UModelElement element, String tag) {
        return element.getTaggedValue(tag);
    }

    /** The name of the element's main (first) stereotype; null for none or no element. */
    public static String getStereotypeString(UModelElement element) {
        return element == null ? null : element.getStereotypeString();
    }

    public void removeTaggedValue(String tag) {
        UTaggedValue tv = model().getTaggedValue(tag);
        if (tv != null) {
            new SimpleTaggedValue(entityStore, tv).remove();
        }
    }

    /** Detaches the namespace, stereotypes and tagged values, then leaves the store. */
    @Override
    public void remove() {
        UModelElement me = model();
        // The steps run in this order: owner, stereotypes on both sides, tagged values,
        // constraints, then both kinds of dependency. The element itself leaves the store last.
        setNamespace(null);
        for (Object st : me.getStereotypes()) {
            EntityStore.prepareChange(st);
            ((UStereotype) st).getExtendedElements().remove(me);
        }
        me.getStereotypes().clear();
        // The loop runs over a copy because SimpleTaggedValue.remove deletes entries from this
        // same list while the loop runs.
        for (Object tv : new ArrayList<>(me.getTaggedValues())) {
            new SimpleTaggedValue(entityStore, (UTaggedValue) tv).remove();
        }
        for (Object c : me.getConstraints()) {
            entityStore.remove(c);
        }
        // toArray gives a snapshot, because removeDependency takes the dependency out of this
        // list.
        for (Object d : me.getClientDependencys().toArray()) {
            removeDependency((UDependency) d);
        }
        for (Object d : me.getSupplierDependencys().toArray()) {
            removeDependency((UDependency) d);
        }
        entityStore.remove(element);
    }

    /** Makes client depend on supplier through a new dependency of this kind. */
    UDependency addDependency(UDependency d, UModelElement client, UModelElement supplier) {
        entityStore.add(d);
        EntityStore.prepareChange(client);
        EntityStore.prepareChange(supplier);
        d.getClient().add(client);
        d.getSupplier().add(supplier);
        client.getClientDependencys().add(d);
        supplier.getSupplierDependencys().add(d);
        return d;
    }

    void removeDependency(UDependency d) {
        for (Object c : d.getClient()) {
            EntityStore.prepareChange(c);
            ((UModelElement) c).getClientDependencys().remove(d);
        }
        for (Object s : d.getSupplier()) {
            EntityStore.prepareChange(s);
            ((UModelElement) s).getSupplierDependencys().remove(d);
        }
        // The dependency then goes through a full plain-element remove, which clears its own
        // namespace, stereotypes and tagged values before it leaves the store.
        new SimpleModelElement(entityStore, d).remove();
    }

    public void removeElementFromEntityStore() {
        // The instanceof test lets this method run for any UElement; it drops tagged values only
        // when the element can have them. Links to other objects are left as they are.
        if (element instanceof UModelElement) {
            for (Object tv : model().getTaggedValues()) {
                entityStore.remove(tv);
            }
        }
        entityStore.remove(element);
    }

    /** Puts the parts this element owns back into the store. */
    public void validReferenceModel() {
        // The counterpart of removeElementFromEntityStore for tagged values. Unlike it, this
        // method casts straight to UModelElement and does not add the element itself.
        for (Object tv : model().getTaggedValues()) {
            entityStore.add(tv);
        }
    }

    /** After a merge, makes parent the owner of the element. */
    public void changeMergeParent(UElement parent) {
        if (parent instanceof UNamespace) {
            setNamespace((UNamespace) parent);
        }
    }

    /** After a merge with mm; the links of a plain element need no reset. */
    public void resetMergeRelation(UElement mm, boolean merge, boolean resetReference) {
    }

    /** The values the property view edits, by key; subclasses add theirs. */
    public Map getParameters() {
        // Returns a fresh map on each call, so subclasses such as SimplePackage can put their keys
        // into the result of super.getParameters().
        return new HashMap();
    }

    public void setParameters(Map parameters) {
    }

    /** Tells the model that shows this element (its namespace) that it changed. */
    protected void notifyObserverModels() {
        notify(model().getNamespace());
    }

    protected void notify(Object model) {
        // Anything that is not an ExObservable, null included, is ignored. For an ExObservable,
        // setChanged runs before notifyObservers, and the element is passed as the argument.
        if (model instanceof ExObservable) {
            ((ExObservable) model).setChanged();
            ((ExObservable) model).notifyObservers(element);
        }
    }

    /** Checks the links of the element; each fault found is added to getErrors(). */
    public void validate() {
        UModelElement me = model();
        // No check stops the others, so one call can report several faults. The namespace checks
        // are skipped when the element has no namespace.
        if (!entityStore.contains(me)) {
            entityStoreErrorMsg(me, "self");
        }
        UNamespace ns = me.getNamespace();
        if (ns != null) {
            if (!entityStore.contains(ns)) {
                entityStoreErrorMsg(ns, "namespace");
            }
            if (!ns.getOwnedElements().contains(me)) {
                inverseErrorMsg(ns, "namespace");
            }
        }
        for (Object o : me.getTaggedValues()) {
            UTaggedValue tv = (UTaggedValue) o;
            if (!entityStore.contains(tv)) {
                entityStoreErrorMsg(tv, "taggedValue");
            }
            if (tv.getTaggedModelElement() != me) {
                inverseErrorMsg(tv, "taggedValue");
            }
        }
    }

    public List<String> getErrors() {
        return errors;
    }

    protected void entityStoreErrorMsg(Object linked, String role) {
        // Messages use the toString of each object, for example "namespace N of E is not in the
        // entity store".
        errors.add(role + " " + linked + " of " + element + " is not in the entity store");
    }

    protected void inverseErrorMsg(Object linked, String role) {
        errors.add(role + " " + linked + " of " + element + " does not link back");
    }

    protected void nullErrorMsg(Object linked, String role) {
        errors.add(role + " of " + linked + " is missing");
    }

    /** Detaches the element from a note that annotates it. */
    public void removeAnnotatedElementInv(UComment comment) {
        EntityStore.prepareChange(comment);
        comment.getAnnotatedElements().remove(element);
    }
}
