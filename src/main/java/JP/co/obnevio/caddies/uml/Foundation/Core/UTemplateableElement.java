package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

public interface UTemplateableElement extends UModelElement {
    /** The live list of the UTemplateBindings that bind this element. */
    List getTemplateBinding();
}
