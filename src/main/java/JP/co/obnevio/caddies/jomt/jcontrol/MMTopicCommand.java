/*
 * Acts on the topics selected in the current mind map view, as the argument string chooses: "fold"
 * toggles each topic's folded state, "boundary" adds a boundary to each topic that has none, and
 * any other value, "add" by default, adds a child topic joined by an edge. All changes for all
 * topics run in one transaction. Layout then restarts from each topic's root, and the view
 * refreshes.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMBoundaryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * On the current mind map, adds a topic under each selected topic (argument "add", unfolding it),
 * folds and unfolds the selected topics (argument "fold") or draws a boundary around each ("boundary");
 * then lays the map out again.
 */
public class MMTopicCommand extends BaseCommand {
    private String argument = "add";

    @Override
    public void setArgumentString(String argument) {
        this.argument = argument;
    }

    @Override
    public void execute() {
        DiagramView view = WindowContext.getCurrentDiagramView();
        // A view that is not a mind map gets the same message as an empty selection.
        if (view == null || !(view.getDiagram() instanceof UMindMapDiagram)) {
            ErrorReporter.showError("app", "tell_select_topic.message");
            return;
        }
        List<MMTopicPresentation> topics = new ArrayList<>();
        for (Object p : view.getSelectedPresentations()) {
            if (p instanceof MMTopicPresentation) {
                topics.add((MMTopicPresentation) p);
            }
        }
        if (topics.isEmpty()) {
            ErrorReporter.showError("app", "tell_select_topic.message");
            return;
        }
        run((UMindMapDiagram) view.getDiagram(), topics);
        // Refreshes even when run failed and aborted.
        view.refresh();
    }

    void run(UMindMapDiagram diagram, List<MMTopicPresentation> topics) {
        EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            store.beginTransaction();
            for (MMTopicPresentation parent : topics) {
                if (argument.equals("fold")) {
                    // Each topic toggles on its own, so a selection with one folded and one open
                    // topic swaps both.
                    parent.setFolded(!parent.isFolded());
                } else if (argument.equals("boundary")) {
                    addBoundary(store, diagram, parent);
                } else {
                    addTopic(store, diagram, parent);
                }
                IMMTopicPresentation root = parent;
                // Climbs parent links to the map's root; layout starts at its location once per
                // selected topic, so two topics on one map lay it out twice.
                while (root.getParent() != null) {
                    root = root.getParent();
                }
                diagram.startLayout(root.getLocation());
            }
            store.commitTransaction();
        } catch (Exception e) {
            // Aborting drops the changes for every topic, not just the failing one.
            store.abortTransaction();
            ErrorReporter.showException(e);
        }
    }

    private static void addBoundary(EntityStore store, UMindMapDiagram diagram, MMTopicPresentation topic) throws Exception {
        // Running the command again on a topic that already has a boundary adds nothing.
        if (topic.getBoundary() == null) {
            MMBoundaryPresentation boundary = new MMBoundaryPresentation();
            boundary.setTopic(topic);
            // Depth is one less than PresentationUtil.getMinDepth of the diagram at this moment:
            // if that is 3, the boundary gets 2.
            boundary.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
            store.add(boundary);
            new SimpleDiagram(store, diagram).addPresentation(boundary, null);
            topic.setBoundary(boundary);
        }
    }

    private static void addTopic(EntityStore store, UMindMapDiagram diagram, MMTopicPresentation parent) throws Exception {
        // Adding unfolds the parent first.
        parent.setFolded(false);
        SimpleDiagram sd = new SimpleDiagram(store, diagram);
        MMTopicPresentation topic = new MMTopicPresentation();
        topic.setLabel("Topic");
        // The new topic starts on the parent's location, so the edge's two points start equal.
        topic.setLocation(parent.getLocation());
        topic.resize();
        topic.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
        store.add(topic);
        sd.addPresentation(topic, null);
        MMEdgePresentation edge = new MMEdgePresentation();
        edge.setParentTopic(parent);
        edge.setPoints(new Pnt2d[] {parent.getLocation(), topic.getLocation()});
        edge.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
        store.add(edge);
        sd.addPresentation(edge, null);
        topic.setParent(parent);
        topic.setEdge(edge);
        // The parent's child list is copied, and the copy, with the new topic last, is passed to
        // setChildren.
        List<IMMTopicPresentation> children = new ArrayList<>(parent.getChildren());
        children.add(topic);
        parent.setChildren(children);
    }
}
