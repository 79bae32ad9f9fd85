package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

/** Sets the value of a tagged value edited in place. */
public class ChangeTaggedValueCommand extends CreateTaggedValueFromDirectEditCommand {
    /** The tagged value that changes; the owner and tag say which. */
    public void setTaggedValue(UTaggedValue taggedValue) {
    }

    public void setTag(String tag) {
        setTagName(tag);
    }
}
