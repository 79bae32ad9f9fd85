package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jview.DiagramView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import unnamed.CommandInvoker;
import unnamed.DndCommandAction;

/** A way the canvas answers the mouse and the keys; a handler that takes an event consumes it. */
public class JomtMode implements MouseListener, MouseMotionListener, KeyListener {
    /** Takes the files of drops from outside the program. */
    protected final DropSupport dropSupport = new DropSupport();

    /** Binds the mode to the view whose events it gets. */
    public void setDiagramView(DiagramView diagramView) {
    }

    /** Takes the text after "%" in the mode's palette entry; nothing by default. */
    public void setArgumentString(String argument) {
    }

    /** Runs the action's command as one undoable edit. */
    protected void performAction(DndCommandAction action) {
        CommandInvoker.getInstance().execute(action.getCommand());
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }
}
