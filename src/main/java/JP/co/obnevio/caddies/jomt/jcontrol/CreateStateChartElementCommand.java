package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartRegionUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.ActivityPartitionUtil;
import JP.co.obnevio.caddies.jomt.jutil.PresentationSizer;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Base of the commands that put elements on a state-machine or activity diagram, in one transaction
 * unless the caller owns it. The new presentations are selected, unless Shift was down to go on placing.
 */
public abstract class CreateStateChartElementCommand extends BaseCommand {
    protected UDiagram diagram;
    protected final List created = new ArrayList();
    private boolean shiftDown;
    private boolean selectAfterCreation = true;

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    public void setSelectAfterCreation(boolean selectAfterCreation) {
        this.selectAfterCreation = selectAfterCreation;
    }

    /** Makes the elements; a UMLSemanticsException is shown as a "uml" message and undoes them. */
    protected abstract void create(JomtEntityStore store) throws IllegalModelTypeException;

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            if (useTransaction) {
                doc.beginTransaction();
            }
            create(doc);
            if (useTransaction) {
                doc.commitTransaction();
            }
            setResult(0);
        } catch (UMLSemanticsException e) {
            fail(doc);
            ErrorReporter.showMessage("uml", e.getMessage());
            return;
        } catch (BadTransactionException | IllegalModelTypeException | RuntimeException e) {
            fail(doc);
            ErrorReporter.showException(e);
            return;
        }
        DiagramView view = WindowContext.getCurrentDiagramView();
        if (view != null && view.getDiagram() == diagram && selectAfterCreation && !shiftDown && !created.isEmpty()) {
            view.clearSelection();
            for (Object p : created) {
                view.select((IUPresentation) p);
            }
        }
    }

    private void fail(EntityStore doc) {
        if (useTransaction) {
            doc.abortTransaction();
        }
        setResult(1);
    }

    /** The state or region under the point, else the top of the diagram's machine. */
    protected UCompositeState containerAt(IRectPresentation p) {
        return StateChartRegionUtil.findCompositeStateAt((UStateChartDiagram) diagram, p.getLocation());
    }

    /**
     * Puts the vertex into the container, its presentation on the diagram (into the partition it lies
     * in on an activity diagram), and grows the states around it.
     */
    protected void place(EntityStore store, UStateVertex vertex, UCompositeState container, IRectPresentation p)
        throws IllegalModelTypeException {
        store.add(vertex);
        new SimpleCompositeState(store, container).addSubvertex(vertex);
        store.add(p);
        new SimpleStateChartDiagram(store, diagram).addPresentation(p, vertex);
        if (diagram instanceof UActivityDiagram) {
            ActivityPartitionUtil.assignPartition(store, (UActivityDiagram) diagram, vertex, p);
        }
        vertex.ensureWellFormed();
        PresentationSizer.fitContainers(p);
        created.add(p);
    }

    /** A default name: base and the next number of the project. */
    protected static String nextName(String base) {
        return base + ProjectContext.getCurrentProject().stateNum++;
    }
}
