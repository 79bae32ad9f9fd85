/*
 * Creates a UConnector with two ends and adds its presentation to the diagram, all in one
 * transaction. The owner is the namespace of the source's part-with-port, or of the source part
 * itself, and falls back to the diagram's namespace when that is null. Each end takes its role
 * from a presentation's model and its part-with-port from endProperties. Any failure aborts the
 * transaction; on success, finishCreation may switch the view back to select mode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ConnectorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnector;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectorEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.List;

import unnamed.BaseCommand;

/**
 * Connects two parts or ports with a connector, owned by the classifier that holds the source
 * part or port (or the part the source port is on); each end records the part its port is on, if any.
 */
public class CreateConnectorCommand extends BaseCommand {
    private LabelPresentation source;
    private LabelPresentation target;
    /**
     * Index 0 is for the source and index 1 for the target, so the list needs at least two
     * entries, each a UProperty or null.
     */
    private List endProperties;
    private ConnectorPresentation presentation;
    private UDiagram diagram;
    private boolean shiftDown;

    public void setSource(LabelPresentation source) {
        this.source = source;
    }

    public void setTarget(LabelPresentation target) {
        this.target = target;
    }

    /** For each end, the part its port is on, or null. */
    public void setEndProperties(List endProperties) {
        this.endProperties = endProperties;
    }

    public void setPresentation(ConnectorPresentation presentation) {
        this.presentation = presentation;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    @Override
    public void execute() {
        EntityStore store = ProjectContext.getCurrentProject().doc;
        try {
            store.beginTransaction();
            // A port on a part is owned by that part's namespace. Without a part, the source's own
            // model is taken as the property.
            UProperty part = endProperties.get(0) != null ? (UProperty) endProperties.get(0) : (UProperty) source.getModel();
            UConnector connector = new SimpleModelElement(store).addElement(new UConnector(),
                part.getNamespace() != null ? part.getNamespace() : diagram.getNamespace(), "");
            LabelPresentation[] ends = {source, target};
            // Index 0 builds the source end and index 1 the target end, matching the ends array.
            for (int i = 0; i < 2; i++) {
                UConnectorEnd end = new UConnectorEnd();
                // The model must be a UConnectableElement, or the cast fails and the transaction
                // aborts.
                end.setRole((UConnectableElement) ends[i].getModel());
                end.setPartWithPort((UProperty) endProperties.get(i));
                // Each end is stored before it is appended to the connector's end list.
                store.add(end);
                connector.getEnds().add(end);
            }
            store.add(presentation);
            presentation.setSourcePresentation(source);
            presentation.setTargetPresentation(target);
            // Layout runs after both end presentations are set and before the presentation is put
            // on the diagram.
            CreateRelationCommand.layoutRelation(presentation);
            new SimpleDiagram(store, diagram).addPresentation(presentation, connector);
            store.commitTransaction();
            // Selection changes only after a successful commit, never for an aborted connector.
            CreateClassifierCommand.finishCreation(presentation, shiftDown);
        } catch (BadTransactionException | IllegalModelTypeException | RuntimeException e) {
            // A failure anywhere, from the casts to layout, leaves neither the connector nor its
            // ends in the store.
            store.abortTransaction();
            ErrorReporter.showException(e);
            setResult(1);
        }
    }
}
