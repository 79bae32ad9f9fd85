package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** An editor that shows the model element a hyperlink leads to. */
public interface HyperlinkModelView {
    UModelElement getTargetModel();
}
