package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JTextArea;

/** A several-line property field. */
public class ItemTextArea extends JTextArea {
}
