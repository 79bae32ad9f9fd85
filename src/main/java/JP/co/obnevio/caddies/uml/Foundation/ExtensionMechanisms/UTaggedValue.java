/*
 * A tag name and its expression value, attached to one model element. Each is held in a field with
 * a plain getter and setter. The setters only store the field: setTaggedModelElement records the
 * element on this side alone and changes nothing on the element itself.
 */
package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

/** A tag and its value on one model element. */
public class UTaggedValue extends UElementImp {
    private UName tag;
    private UExpression value;
    private UModelElement taggedModelElement;

    public UName getTag() {
        return tag;
    }

    public void setTag(UName tag) {
        this.tag = tag;
    }

    public UExpression getValue() {
        return value;
    }

    public void setValue(UExpression value) {
        this.value = value;
    }

    public UModelElement getTaggedModelElement() {
        return taggedModelElement;
    }

    public void setTaggedModelElement(UModelElement element) {
        this.taggedModelElement = element;
    }
}
