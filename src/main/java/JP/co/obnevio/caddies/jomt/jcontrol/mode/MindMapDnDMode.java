/*
 * Adds an outward drag to the inherited select and drop mode of a mind map. Setting the view
 * installs a copy-only transfer handler whose transferable holds the selected topic figures. A
 * press records whether it landed on a selected topic. A drag from such a press that leaves the
 * visible area ends the inherited gesture and starts the system drag instead.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jutil.PresentationFinder;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/** The select and drop mode of a mind map; selected topics dragged out of the map go along for another diagram to drop. */
public class MindMapDnDMode extends DiagramDnDMode {
    /**
     * Set on each press and cleared once the drag has been handed off, so one press starts at most
     * one export.
     */
    private boolean onTopic;

    @Override
    public void setDiagramView(DiagramView view) {
        super.setDiagramView(view);
        view.getComponent().setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return COPY;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                List topics = new ArrayList();
                for (IUPresentation p : diagramView.getSelectedPresentations()) {
                    if (p instanceof IMMTopicPresentation) {
                        topics.add(p);
                    }
                }
                return modelTransferable(topics);
            }
        });
    }

    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        IJomtPresentation p = PresentationFinder.findPresentationAt(getDiagram(), null, toModelPoint(e), false);
        // True only for a selected topic under the pointer; it is tested after the inherited press
        // handling, so the selection checked is the one that handling left.
        onTopic = p instanceof IMMTopicPresentation && diagramView.isSelected(p);
    }

    /** A drag from a selected topic that leaves the map stops moving and carries the selected topics out. */
    @Override
    public void mouseDragged(MouseEvent e) {
        JComponent c = diagramView.getComponent();
        if (onTopic && !c.getVisibleRect().contains(e.getPoint())) {
            onTopic = false;
            cancelGesture();
            // Returns without calling the inherited drag, so the figures are not moved while the
            // export runs.
            c.getTransferHandler().exportAsDrag(c, e, TransferHandler.COPY);
            return;
        }
        super.mouseDragged(e);
    }
}
