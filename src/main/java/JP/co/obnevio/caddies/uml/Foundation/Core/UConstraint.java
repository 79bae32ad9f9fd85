package JP.co.obnevio.caddies.uml.Foundation.Core;

/** A constraint; its name is its text, such as "ordered". */
public class UConstraint extends UModelElementImp {
    private UModelElement constrainedElement;

    public UModelElement getConstrainedElement() {
        return constrainedElement;
    }

    public void setConstrainedElement(UModelElement element) {
        constrainedElement = element;
    }
}
