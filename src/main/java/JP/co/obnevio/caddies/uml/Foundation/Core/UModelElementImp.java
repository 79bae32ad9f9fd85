/*
 * Gives each model element its name, namespace and documentation, and live lists of its
 * presentations, stereotypes, tagged values, dependencies and constraints. Lookups such as
 * getStereotype and getTaggedValue read those lists in order, so the first match wins.
 * ensureWellFormed checks the name against the sibling elements that the namespace lists.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.List;

public abstract class UModelElementImp extends UElementImp implements UModelElement {
    /**
     * Starts as the empty name, so getNameString returns "" rather than null on a new element;
     * setNameString replaces the whole UName instead of changing its body.
     */
    private UName name = new UName("");
    private UNamespace namespace;
    private final List presentations = new ArrayList();
    private final List stereotypes = new ArrayList();
    private final List taggedValues = new ArrayList();
    private String definition = "";
    private final List clientDependencys = new ArrayList();
    private final List supplierDependencys = new ArrayList();
    private final List constraints = new ArrayList();

    @Override
    public UName getName() {
        return name;
    }

    @Override
    public String getNameString() {
        return name.body;
    }

    @Override
    public void setNameString(String name) {
        this.name = new UName(name);
    }

    @Override
    public UNamespace getNamespace() {
        return namespace;
    }

    @Override
    public void setNamespace(UNamespace namespace) {
        this.namespace = namespace;
    }

    @Override
    public List getPresentations() {
        return presentations;
    }

    @Override
    public List getStereotypes() {
        return stereotypes;
    }

    @Override
    public UStereotype getStereotype() {
        // Only index 0 counts; any later stereotypes are kept in the list but never returned here.
        return stereotypes.isEmpty() ? null : (UStereotype) stereotypes.get(0);
    }

    @Override
    public String getStereotypeString() {
        return stereotypes.isEmpty() ? null : ((UStereotype) stereotypes.get(0)).getNameString();
    }

    @Override
    public List getTaggedValues() {
        return taggedValues;
    }

    @Override
    public UTaggedValue getTaggedValue(String tag) {
        for (Object o : taggedValues) {
            UTaggedValue tv = (UTaggedValue) o;
            // Compares the tag's body exactly; if two tagged values share a tag, the earlier one
            // in the list is returned.
            if (tv.getTag().body.equals(tag)) {
                return tv;
            }
        }
        return null;
    }

    @Override
    public String getDefinition() {
        return definition;
    }

    @Override
    public void setDefinition(String definition) {
        this.definition = definition;
    }

    @Override
    public List getClientDependencys() {
        return clientDependencys;
    }

    @Override
    public List getSupplierDependencys() {
        return supplierDependencys;
    }

    @Override
    public List getConstraints() {
        return constraints;
    }

    /** The name, as lists and trees show the element. */
    @Override
    public String toString() {
        return getNameString();
    }

    @Override
    public void ensureWellFormed() {
        // An element outside any namespace, or one with an empty name, never conflicts, so several
        // unnamed elements may share a namespace.
        if (namespace == null || name.body.isEmpty()) {
            return;
        }
        for (Object o : namespace.getOwnedElements()) {
            // A clash needs the exact same runtime class: a UClassifierImp named A and a UDataType
            // named A may share a namespace, but two UDataTypes named A throw.
            if (o != this && o.getClass() == getClass() && name.body.equals(((UModelElement) o).getNameString())) {
                throw new UMLSemanticsException("name_conflict.message");
            }
        }
    }
}
