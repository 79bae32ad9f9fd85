/*
 * Builds a mind map diagram under the current model in one transaction, gives it one topic box
 * labelled with the diagram's name, and opens it if there is a main window. Without a model it
 * does nothing. A failure aborts the transaction and shows the exception.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.BaseCommand;

/** Makes a mind map with a root topic in the project's model and opens it. */
public class CreateMindMapCommand extends BaseCommand {
    /**
     * Null until execute reaches the creation step; getDiagram returns it.
     */
    private UMindMapDiagram diagram;

    @Override
    public void execute() {
        UModel model = DefaultModelProvider.getCurrentModel();
        if (model == null) {
            return;
        }
        EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            store.beginTransaction();
            diagram = new UMindMapDiagram();
            // The number counts all the model's owned elements, not only mind maps: a model that
            // holds 3 elements names the map "MindMap3".
            diagram.setNameString("MindMap" + model.getOwnedElements().size());
            EntityStore.prepareChange(model);
            diagram.setNamespace(model);
            model.getOwnedElements().add(diagram);
            store.add(diagram);
            MMTopicPresentation root = new MMTopicPresentation();
            // The label is set before the resize, so the resize works from the final text.
            root.setLabel(diagram.getNameString());
            root.setLocation(new Pnt2d(40, 40));
            root.resize();
            root.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
            store.add(root);
            new SimpleDiagram(store, diagram).addPresentation(root, null);
            store.commitTransaction();
        } catch (Exception e) {
            store.abortTransaction();
            ErrorReporter.showException(e);
            return;
        }
        // Without a main window the map is made but not shown.
        if (WindowContext.getMainWindow() != null) {
            WindowContext.refreshViews();
            WindowContext.getMainWindow().showDiagram(diagram);
        }
    }

    public UMindMapDiagram getDiagram() {
        return diagram;
    }
}
