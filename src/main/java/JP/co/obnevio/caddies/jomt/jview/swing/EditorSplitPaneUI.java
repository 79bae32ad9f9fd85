package JP.co.obnevio.caddies.jomt.jview.swing;

import javax.swing.plaf.basic.BasicSplitPaneUI;

/** The split between the diagram area and the pane below it. */
class EditorSplitPaneUI extends BasicSplitPaneUI {
}
