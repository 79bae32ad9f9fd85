/*
 * Builds a resizable, closable internal frame for one diagram view, with the palette turned
 * vertical on the left and the view's scroll pane filling the rest. The frame's title and icon are
 * read from the diagram view once, while the window is built, so later changes to them do not
 * reach the frame by themselves.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import unnamed.ComponentHolder;
import unnamed.IconProvider;

/** A diagram window on the main window's desktop: the diagram's palette down the left of its view. */
public class PresentationView {
    private final DiagramView diagramView;
    private final Content content;
    private final JInternalFrame frame = new Frame();

    PresentationView(DiagramView diagramView, JToolBar palette) {
        this.diagramView = diagramView;
        content = new Content();
        // The palette is turned vertical to fit the west edge; BorderLayout's add without a
        // constraint puts the scroll pane in the centre.
        palette.setOrientation(JToolBar.VERTICAL);
        content.add(palette, BorderLayout.WEST);
        content.add(diagramView.getScrollPane());
        frame.setContentPane(content);
        frame.setTitle(getTitle());
        frame.setFrameIcon(content.getIcon());
        frame.setResizable(true);
        frame.setClosable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
    }

    public String getTitle() {
        return diagramView.getTitle();
    }

    /** The window's content, which gives the diagram's icon. */
    public JComponent getContent() {
        return content;
    }

    public DiagramView getDiagramView() {
        return diagramView;
    }

    public JInternalFrame getInternalFrame() {
        return frame;
    }

    public void setMaximized(boolean maximized) {
        try {
            // A veto from a listener is swallowed, so the caller gets no sign that the frame kept
            // its size.
            frame.setMaximum(maximized);
        } catch (PropertyVetoException e) {
            // the frame keeps its size
        }
    }

    private static class Frame extends JInternalFrame implements ComponentHolder {
        @Override
        public Component getRootComponent() {
            return this;
        }
    }

    /**
     * Inner rather than static, because the icon comes from the enclosing view's diagram.
     */
    private class Content extends JPanel implements IconProvider {
        Content() {
            super(new BorderLayout());
        }

        @Override
        public ImageIcon getIcon() {
            return JomtUtilities2.getIconFor(diagramView.getDiagram());
        }
    }
}
