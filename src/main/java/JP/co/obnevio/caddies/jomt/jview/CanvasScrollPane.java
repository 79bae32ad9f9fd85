/*
 * Keeps two scroll bars and a diagram view in step: update sets the bars from the view's shown
 * area and the figures' extent, and moving a bar scrolls the view. Resizing the view reruns
 * update.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.view.swing.DiagramScrollPane;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/** The canvas of a diagram view with scroll bars that move the view over the diagram; they reach its figures and the part shown. */
class CanvasScrollPane extends JPanel implements DiagramScrollPane {
    private final DiagramView view;
    private final JScrollBar horizontal = new JScrollBar(JScrollBar.HORIZONTAL);
    private final JScrollBar vertical = new JScrollBar(JScrollBar.VERTICAL);
    /**
     * Set while update writes the bars, so the adjustment events that setValues fires do not
     * scroll the view back.
     */
    private boolean updating;

    CanvasScrollPane(DiagramView view) {
        super(new BorderLayout());
        this.view = view;
        add(view.getComponent());
        add(horizontal, BorderLayout.SOUTH);
        add(vertical, BorderLayout.EAST);
        horizontal.setUnitIncrement(20);
        vertical.setUnitIncrement(20);
        horizontal.addAdjustmentListener(e -> scrollToBars());
        vertical.addAdjustmentListener(e -> scrollToBars());
        view.getComponent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                update();
            }
        });
    }

    /** Fits the bars to the diagram's figures, the part shown and the diagram's corner. */
    void update() {
        Rectangle2d shown = view.getVisibleBounds();
        Rectangle2D all = PresentationUtil.getBoundsRect(view.getDiagram().getPresentations(), false);
        // The range covers figures, the shown part and the origin: figures from (100,100) to
        // (900,600) with (0,0,500,400) shown give a horizontal range of 0 to 900, value 0, extent
        // 500.
        all.add(shown);
        all.add(0, 0);
        updating = true;
        horizontal.setValues((int) Math.round(shown.x), (int) shown.width, (int) Math.floor(all.getMinX()), (int) Math.ceil(all.getMaxX()));
        vertical.setValues((int) Math.round(shown.y), (int) shown.height, (int) Math.floor(all.getMinY()), (int) Math.ceil(all.getMaxY()));
        // A page step is the shown size less 20, leaving 20 units of overlap, and at least 1.
        horizontal.setBlockIncrement(Math.max(1, (int) shown.width - 20));
        vertical.setBlockIncrement(Math.max(1, (int) shown.height - 20));
        updating = false;
    }

    private void scrollToBars() {
        if (!updating) {
            Rectangle2d shown = view.getVisibleBounds();
            // Scrolls by the gap between bar value and rounded shown origin: value 120 with
            // shown.x 100.4 scrolls 20.
            view.scroll(new Vec2d(horizontal.getValue() - Math.round(shown.x), vertical.getValue() - Math.round(shown.y)));
        }
    }

    @Override
    public void resetTool() {
        // Clearing the mode drops the current tool before the customize toolbar is refreshed.
        view.setMode(null);
        JomtUtilities.updateCustomizeToolBar();
    }
}
