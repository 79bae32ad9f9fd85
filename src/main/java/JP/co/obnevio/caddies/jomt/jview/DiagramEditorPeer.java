package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.view.swing.DiagramScrollPane;

/** The toolkit side of a diagram view: its tool toggles and its scrolled area. */
public interface DiagramEditorPeer {
    boolean isToggleSelected(String id);

    DiagramScrollPane getScrollPane();
}
