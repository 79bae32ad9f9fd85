/*
 * Turns the argument text into a diagram object and picks its owner from the tree selection.
 * Inside one store transaction it names the diagram, attaches it to the owner and adds what that
 * kind of diagram needs. Any exception in the transaction rolls all of it back and is shown. The
 * views are refreshed and the diagram opened only after a commit.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.FramePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import com.fenralia.judebiz.model.Business;

import unnamed.BaseCommand;

/**
 * Makes an empty diagram of the type the argument names ("StateChart Diagram", "Sequence Diagram",
 * ...) in the package or business selected in the project tree, else the project's model, and opens
 * it; a state chart or activity diagram gets its own machine, a data-flow diagram is an activity diagram «dfd».
 */
public class CreateDiagramCommand extends BaseCommand {
    /**
     * Set by setArgumentString; while it is null, execute does nothing.
     */
    private String type;

    @Override
    public void setArgumentString(String argument) {
        type = argument;
    }

    @Override
    public void execute() {
        UModel model = DefaultModelProvider.getCurrentModel();
        if (model == null || type == null) {
            return;
        }
        // An argument that matches none of the texts falls through to a plain diagram built with
        // that text as its type, so any non-null string yields a diagram.
        UDiagram diagram = "Sequence Diagram".equals(type) ? new USequenceDiagram()
            : "Activity Diagram".equals(type) || "Data Flow Diagram".equals(type) ? new UActivityDiagram()
            : "ER Diagram".equals(type) ? new UERDiagram()
            : "StateChart Diagram".equals(type) ? new UStateChartDiagram() : new UDiagram(type);
        UModelElement selected = SelectedElementSource.getInstance().getSelectedElement();
        // Any other selection, including null or a class, makes the model the owner.
        UNamespace owner = selected instanceof UPackage || selected instanceof Business ? (UNamespace) selected : model;
        EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            store.beginTransaction();
            // The number is the count of owned diagrams whose name starts with the type text, plus
            // one: with "Sequence Diagram1" and "Sequence Diagram2" present, the new one is
            // "Sequence Diagram3".
            long same = owner.getOwnedElements().stream()
                .filter(e -> e instanceof UDiagram && ((UDiagram) e).getNameString().startsWith(type)).count();
            diagram.setNameString(type + (same + 1));
            // The owner is prepared before either side of the namespace link is set, so the
            // diagram's namespace and the owner's list change together in the transaction.
            EntityStore.prepareChange(owner);
            diagram.setNamespace(owner);
            owner.getOwnedElements().add(diagram);
            store.add(diagram);
            if (diagram instanceof USequenceDiagram) {
                // The frame "sd <name>" around the interaction, which the frame commands act on.
                FramePresentation frame = new FramePresentation();
                store.add(frame);
                new SimpleDiagram(store, diagram).addPresentation(frame, null);
                frame.setLocation(new Pnt2d(10, 10));
                frame.setWidth(500);
                frame.setHeight(400);
            }
            // Data-flow diagrams use the activity diagram class, and only this stereotype marks
            // them.
            if ("Data Flow Diagram".equals(type)) {
                new SimpleModelElement(store, diagram).addStereotype("dfd");
            }
            // The machine gets a top composite state, and the machine and the diagram are set to
            // refer to each other, before anything is placed on the diagram.
            if (diagram instanceof UStateChartDiagram) {
                UStateMachine machine = new UStateMachine();
                UCompositeState top = new UCompositeState();
                machine.setTop(top);
                machine.setDiagram(diagram);
                ((UStateChartDiagram) diagram).setStateMachine(machine);
                store.add(machine);
                store.add(top);
            }
            store.commitTransaction();
        } catch (Exception e) {
            store.abortTransaction();
            ErrorReporter.showException(e);
            return;
        }
        // Without a main window the diagram is made but not shown.
        if (WindowContext.getMainWindow() != null) {
            WindowContext.refreshViews();
            WindowContext.getMainWindow().showDiagram(diagram);
        }
    }
}
