/*
 * Adds a popup with cut, copy, paste and select all to any text component it listens on. Press and
 * release both go to showPopup because platforms differ in which of the two is the popup trigger.
 * isPopupTrigger filters out every other event.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/** Gives a text field the popup menu of cut, copy, paste and select all. */
public class TextFieldMouseHandler extends MouseAdapter {
    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        // Ordinary clicks and components that are not text components fall through with no menu.
        if (!e.isPopupTrigger() || !(e.getComponent() instanceof JTextComponent)) {
            return;
        }
        JTextComponent field = (JTextComponent) e.getComponent();
        JPopupMenu menu = new JPopupMenu();
        menu.add("Cut").addActionListener(a -> field.cut());
        menu.add("Copy").addActionListener(a -> field.copy());
        menu.add("Paste").addActionListener(a -> field.paste());
        menu.add("Select All").addActionListener(a -> field.selectAll());
        menu.show(field, e.getX(), e.getY());
    }
}
