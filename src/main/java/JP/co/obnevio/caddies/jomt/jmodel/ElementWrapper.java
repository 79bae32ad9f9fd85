/*
 * Bundles a presentation, an element and an optional key into one value. Two wrappers are equal
 * only when they hold the very same presentation and element objects and equal keys, which lets
 * them serve as hash or set keys.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.Objects;

/** What a figure stands for: a presentation, the element it shows there, and which of its texts (key). */
public class ElementWrapper {
    private final IUPresentation presentation;
    private final UElement element;
    private final Object key;

    public ElementWrapper(IUPresentation presentation, UElement element, Object key) {
        this.presentation = presentation;
        this.element = element;
        this.key = key;
    }

    public IUPresentation getPresentation() {
        return presentation;
    }

    public UElement getElement() {
        return element;
    }

    public Object getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        // Presentation and element compare by identity, so two distinct objects that are equal by
        // value still give different wrappers. Only the key, which may be null, uses equals.
        return o instanceof ElementWrapper && ((ElementWrapper) o).presentation == presentation
            && ((ElementWrapper) o).element == element && Objects.equals(((ElementWrapper) o).key, key);
    }

    @Override
    public int hashCode() {
        // Identity hash codes keep hashCode consistent with the identity test in equals. The key
        // is hashed by value.
        return Objects.hash(System.identityHashCode(presentation), System.identityHashCode(element), key);
    }

    /** The text shown: a label's text, a multiplicity, a tagged value's value, else the element's name. */
    @Override
    public String toString() {
        // When the key is null and the presentation is a label, the label text is returned, even
        // if the element is a tagged value.
        if (key == null && presentation instanceof ILabelPresentation) {
            return ((ILabelPresentation) presentation).getLabel();
        }
        // Only the key "Multiplicity" on a structural feature gives a multiplicity. Any other key
        // falls through to the checks below.
        if ("Multiplicity".equals(key) && element instanceof UStructuralFeature) {
            return ((UStructuralFeature) element).getMultiplicity().toString();
        }
        if (element instanceof UTaggedValue) {
            return ((UTaggedValue) element).getValue().getBody();
        }
        // A null element, or any element that is not a model element, gives the empty string.
        return element instanceof UModelElement ? ((UModelElement) element).getNameString() : "";
    }
}
