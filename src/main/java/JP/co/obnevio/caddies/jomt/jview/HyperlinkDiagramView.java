package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** An editor that shows the diagram a hyperlink leads to. */
public interface HyperlinkDiagramView {
    UDiagram getTargetDiagram();
}
