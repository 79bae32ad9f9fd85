package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.List;

/** A named element of the model. Setters set one side only; the Simple* editors keep both sides. */
public interface UModelElement extends UElement {
    UName getName();

    String getNameString();

    void setNameString(String name);

    UNamespace getNamespace();

    void setNamespace(UNamespace namespace);

    /** The live list of the presentations that show this element. */
    List getPresentations();

    /** The live list of UStereotype. */
    List getStereotypes();

    /** The first stereotype, or null. */
    UStereotype getStereotype();

    /** The name of the first stereotype, or null. */
    String getStereotypeString();

    /** The live list of UTaggedValue. */
    List getTaggedValues();

    /** The tagged value with this tag, or null. */
    UTaggedValue getTaggedValue(String tag);

    /** The documentation of the element; "" when none. */
    String getDefinition();

    void setDefinition(String definition);

    /** The live lists of the UDependencys this element is client or supplier of. */
    List getClientDependencys();

    List getSupplierDependencys();

    /** The live list of UConstraint. */
    List getConstraints();
    /** The names from under the root model down to this element, joined by separator. */
    default String getFullNameWithoutRoot(String separator) {
        UNamespace ns = getNamespace();
        return ns == null || ns.getNamespace() == null ? getNameString()
            : ns.getFullNameWithoutRoot(separator) + separator + getNameString();
    }

    /** Throws UMLSemanticsException when a sibling of the same kind in its namespace has its name. */
    void ensureWellFormed();
}
