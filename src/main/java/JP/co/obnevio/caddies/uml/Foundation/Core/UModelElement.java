package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.List;

/** A named element of the model. Setters set one side only; the Simple* editors keep both sides. */
public interface UModelElement extends UElement {
    UName getName();

    String getNameString();

    void setNameString(String name);

    /** The text of the element's definition, "" when none. */
    String getDefinition();

    void setDefinition(String definition);

    UNamespace getNamespace();

    void setNamespace(UNamespace namespace);

    /** The live list of the presentations that show this element. */
    List getPresentations();

    /** The live list of UStereotype. */
    List getStereotypes();

    /** The name of the first stereotype, or null. */
    String getStereotypeString();

    /** The live list of UTaggedValue. */
    List getTaggedValues();

    /** The tagged value with this tag, or null. */
    UTaggedValue getTaggedValue(String tag);
}
