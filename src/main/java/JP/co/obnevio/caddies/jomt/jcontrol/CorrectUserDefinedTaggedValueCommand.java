/*
 * Removes unusable tagged values from every model element.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

/** A tagged value without a tag is dropped from its element. */
public class CorrectUserDefinedTaggedValueCommand extends CorrectModelCommand {
    @Override
    protected void correct(JomtEntityStore store) {
        for (UModelElement e : all(store, UModelElement.class)) {
            // A value is dropped when its tag is null or its tag's name is empty. The cast is
            // needed because the list is untyped.
            e.getTaggedValues().removeIf(t -> ((UTaggedValue) t).getTag() == null || ((UTaggedValue) t).getTag().getName().isEmpty());
        }
    }
}
