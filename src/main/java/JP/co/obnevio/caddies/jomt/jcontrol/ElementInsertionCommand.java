/*
 * Inserts a node into an existing transition on a diagram. An optional wrapped command first
 * creates the node, the node is centred on a point along the transition's path, and the transition
 * is split so that the node is linked to one of its old ends. Every sub-command runs with its own
 * transaction turned off, inside the single transaction this command opens on the project
 * document, and any failure aborts that transaction. executeSubCommand turns a sub-command that
 * ends in state 1 into a RuntimeException, which execute catches and drops quietly. The setters
 * must be called before execute, and without a wrapped command the presentations list must already
 * be set.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.PresentationRemover;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import com.fenralia.judebiz.control.CreateActivityFromTemplateCommand;
import com.fenralia.judebiz.model.BizPresentationUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;

public class ElementInsertionCommand extends BaseCommand
{

    /**
     * Command that creates the node. When it is a CreateModelPresentationCommand or a
     * CreateActivityFromTemplateCommand, what it creates is appended to presentations.
     */
    private BaseCommand wrappedCommand;

    /**
     * Chooses the end the node is attached to: true (the default) links the old source to the
     * node, false links the node to the old target.
     */
    private boolean fromSource = true;

    /**
     * Existing transition the node is inserted into. Its path places the node, its ends are kept
     * for the new link, and its style is copied.
     */
    private ITransitionPresentation transition;

    /**
     * Nodes to insert; after the wrapped command's output is added, execute requires exactly one
     * element.
     */
    private List presentations;

    /**
     * Handed on to CreateTransitionCommand for the newly created transition.
     */
    private boolean reversed = false;

    /**
     * Point whose position along the transition decides where nodes are centred; when null, each
     * node's own location is used.
     */
    private Pnt2d anchorPoint = null;

    public void setWrappedCommand(BaseCommand cmd)
    {
        wrappedCommand = cmd;
    }

    public void setFromSource(boolean fromSource)
    {
        this.fromSource = fromSource;
    }

    public void setTransition(ITransitionPresentation transition)
    {
        this.transition = transition;
    }

    public void setPresentations(List presentations)
    {
        this.presentations = presentations;
    }

    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
    }

    public void setAnchorPoint(Pnt2d anchorPoint)
    {
        this.anchorPoint = anchorPoint;
    }

    @Override
    public void execute()
    {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try
        {
            if(useTransaction)
            {
                doc.beginTransaction();
            }
            if(wrappedCommand != null)
            {
                // Turned off so the wrapped command's changes join this command's transaction and
                // are undone with it by abortTransaction.
                wrappedCommand.setUseTransaction(false);
                executeSubCommand(wrappedCommand);
                if(wrappedCommand instanceof CreateModelPresentationCommand)
                {
                    // Created presentations are appended, so entries set beforehand stay first and
                    // the new ones follow them.
                    if(presentations == null)
                    {
                        presentations = new ArrayList();
                    }
                    List created = ((CreateModelPresentationCommand) wrappedCommand).getCreatedPresentations();
                    presentations.addAll(created);
                }
                if(wrappedCommand instanceof CreateActivityFromTemplateCommand)
                {
                    if(presentations == null)
                    {
                        presentations = new ArrayList();
                    }
                    CreateActivityFromTemplateCommand templateCommand = (CreateActivityFromTemplateCommand) wrappedCommand;
                    presentations.add(templateCommand.getCreatedPresentation());
                }
            }
            // Only rectangle presentations are moved, each centred on the transition path at the
            // anchor's position ratio.
            for(Iterator i = presentations.iterator(); i.hasNext();)
            {
                IJomtPresentation p = (IJomtPresentation) i.next();
                if(p instanceof IRectPresentation)
                {
                    placeRectPresentation(transition, (IRectPresentation) p);
                }
            }
            // Only a single node can be inserted: zero or several presentations raise
            // UnsupportedOperationException. Its message does not end in "fail end.", so the catch
            // below shows it to the user.
            if(presentations.size() != 1)
            {
                throw new UnsupportedOperationException("未実装です");
            }
            IJomtPresentation node = (IJomtPresentation) presentations.get(0);
            // The ends are read, and the style copied, before adjustRelationPoints changes the
            // transition, so the new link uses the original source and target.
            IJomtPresentation sourcePresentation = (IJomtPresentation) transition.getSourcePresentation();
            IJomtPresentation targetPresentation = (IJomtPresentation) transition.getTargetPresentation();
            ITransitionPresentation baseTransition = copyTransitionPresentation(transition);
            // With fromSource, node is passed to the existing transition as its new source and a
            // new transition runs from the old source to node. Otherwise node is passed as its new
            // target and a new transition runs from node to the old target.
            if(fromSource)
            {
                adjustRelationPoints(transition, node, null);
                createTransition(baseTransition, sourcePresentation, node);
            }
            else
            {
                adjustRelationPoints(transition, null, node);
                createTransition(baseTransition, node, targetPresentation);
            }
            if(useTransaction)
            {
                doc.commitTransaction();
            }
            updateView();
        }
        catch(RuntimeException ex)
        {
            // A runtime failure aborts the transaction. Messages that are null, empty or end in
            // "fail end." (as built by executeSubCommand) are dropped silently, and all others are
            // shown.
            doc.abortTransaction();
            final String msg = ex.getMessage();
            if(msg == null || msg.isEmpty())
            {
            }
            else if(msg.endsWith("fail end."))
            {
                // サブコマンドがfail endした場合は無視する。
            }
            else
            {
                ErrorReporter.showException(ex);
            }
        }
        catch(Exception ex)
        {
            doc.abortTransaction();
            ErrorReporter.showException(ex);
        }
    }

    /**
     * Refreshes the active diagram view, if one is open, so the moved node and the new link are
     * redrawn.
     */
    private void updateView()
    {
        DiagramView diagram = WindowContext.getCurrentDiagramView();
        if(diagram != null)
        {
            diagram.refresh();
        }
    }

    private void placeRectPresentation(ITransitionPresentation transition, IRectPresentation p)
    {
        // The anchor is turned into a ratio along the transition's path, and getPreferedPnt turns
        // that ratio back into a point on the path.
        Pnt2d location = p.getLocation();
        Pnt2d target = transition.getPreferedPnt(PresentationRemover.getPathPositionRatio(
                resolveAnchor(p), transition));
        // Moves the rectangle so its centre lands on target. With location (10,20), width 40,
        // height 30 and target (100,100): dx = 100-10-20 = 70, dy = 100-20-15 = 65, new location
        // (80,85), centre (100,100).
        double dx = target.getX() - location.getX() - p.getWidth() / 2.0;
        double dy = target.getY() - location.getY() - p.getHeight() / 2.0;
        p.move(new Vec2d(dx, dy));
    }

    /**
     * Returns anchorPoint when it is set, so every node aims at the same spot; otherwise returns
     * the node's own location.
     */
    private Pnt2d resolveAnchor(IJomtPresentation node)
    {
        if(anchorPoint != null)
        {
            return anchorPoint;
        }
        return node.getLocation();
    }

    private void adjustRelationPoints(ITransitionPresentation baseTransition,
            IJomtPresentation source, IJomtPresentation target)
    {
        // Runs ModRelationPntsCommand on the existing transition inside the current transaction.
        // It passes the given new source and target (execute makes one of them null) together with
        // the transition's current end coordinates unchanged.
        ModRelationPntsCommand command = new ModRelationPntsCommand();
        command.setNewSource(source);
        command.setNewTarget(target);
        command.setRelation(baseTransition);
        command.setSourceEnd(baseTransition.getSourceEndX(), baseTransition.getSourceEndY());
        command.setTargetEnd(baseTransition.getTargetEndX(), baseTransition.getTargetEndY());
        command.setUseTransaction(false);
        executeSubCommand(command);
    }

    private void createTransition(ITransitionPresentation baseTransition,
            IJomtPresentation source, IJomtPresentation target)
    {
        // Creates the new transition from source to target on source's diagram, with
        // baseTransition as its template. It is not selected afterwards and it joins the current
        // transaction.
        CreateTransitionCommand command = new CreateTransitionCommand();
        command.setSource(source);
        command.setTarget(target);
        command.setBaseTransition(baseTransition);
        command.setDiagram(source.getDiagram());
        command.setReversed(false);
        command.setUseTransaction(false);
        command.setSelectAfterCreation(false);
        command.setReversed(reversed);
        executeSubCommand(command);
    }

    public ITransitionPresentation copyTransitionPresentation(ITransitionPresentation baseTransition)
    {
        // Builds a TransitionPresentation that carries the base transition's properties and arrow
        // type, at a depth one below the smallest depth on its diagram. It is not added to any
        // diagram here; execute passes it to CreateTransitionCommand as the base transition.
        ITransitionPresentation transition = new TransitionPresentation();
        transition.setDepth(PresentationUtil
                .getMinDepth(baseTransition.getDiagram()) - 1);
        BizPresentationUtil.setProperties(transition,
                BizPresentationUtil.getProperties(baseTransition));
        PresentationStyleUtil.setLineArrowType(transition,
                PresentationStyleUtil.getLineArrowType(baseTransition));
        return transition;
    }

    @Override
    protected void executeSubCommand(BaseCommand command)
    {
        // Runs the command as the base class does, then treats end state 1 as failure. The thrown
        // message "<name> is fail end." is recognised by execute, which aborts without an error
        // dialog.
        super.executeSubCommand(command);
        if(1 == command.getEndState())
        {
            throw new RuntimeException(String.format("%s is fail end.",
                    command.getName()));
        }
    }

}
