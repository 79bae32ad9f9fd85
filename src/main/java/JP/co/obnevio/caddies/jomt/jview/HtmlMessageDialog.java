/*
 * Shows HTML text in a standard option dialog through a read-only, transparent editor pane, so the
 * dialog's own background shows behind it.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

/** A message dialog whose text is HTML. */
public class HtmlMessageDialog {
    public static void showMessageDialog(Component parent, String html, String title, int type) {
        JEditorPane pane = new JEditorPane("text/html", html);
        pane.setEditable(false);
        pane.setOpaque(false);
        JOptionPane.showMessageDialog(parent, pane, title, type);
    }
}
