/*
 * Callers set the lifelines, height, diagram and reply flag, then execute runs one transaction. It
 * finds or makes the sender's activation, makes the receiver's, adds the call and, if asked, the
 * reply, then resizes the activations and updates the frame. Any caught failure aborts all of it,
 * sets the result to 1 and shows the exception. The helpers use the store in doc, which execute
 * sets first, so they only work when called from within execute.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.BaseCommand;

/**
 * Draws a call from one lifeline to another at a height: it leaves the sender's activation there (a
 * new one when none is), and starts a new activation on the receiver; a reply, when asked for, goes
 * back from the end of that activation.
 */
public class CreateMessageCommand extends BaseCommand {
    private IClassifierRolePresentation sender;
    private IClassifierRolePresentation receiver;
    /**
     * The diagram height of the call, and the top of each activation made here.
     */
    private double y;
    private boolean reply;
    private UDiagram diagram;
    private JomtEntityStore doc;

    public void setLifelines(IClassifierRolePresentation sender, IClassifierRolePresentation receiver) {
        this.sender = sender;
        this.receiver = receiver;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    @Override
    public void execute() {
        doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            SimpleDiagram simple = new SimpleDiagram(doc, diagram);
            IActivationPresentation from = null;
            // When several activations cover y, the last one in the sub-element order wins, since
            // the loop does not stop at the first match.
            for (IUPresentation p : sender.getAllSubElements()) {
                // Both bounds are inclusive: an activation from 100 to 140 takes a call at exactly
                // 140.
                if (p instanceof IActivationPresentation && ((IActivationPresentation) p).getMinY() <= y
                    && y <= ((IActivationPresentation) p).getMaxY()) {
                    from = (IActivationPresentation) p;
                }
            }
            if (from == null) {
                from = activation(simple, sender);
            }
            // The receiver always gets a new activation, even if one already covers y.
            IActivationPresentation to = activation(simple, receiver);
            message(simple, from, to, y, "call");
            if (reply) {
                // The reply goes from the receiver back to the sender, at the receiver
                // activation's max y rather than at the call height.
                message(simple, to, from, to.getMaxY(), "return");
            }
            // The sender's height can only grow: it becomes the larger of its own height and the
            // span from its top to its resize max y.
            from.setHeight(Math.max(from.getHeight(), from.getResizeMaxY() - from.getMinY()));
            from.resize();
            to.resize();
            // The frame is updated after the resizes, so it sees the final sizes.
            PresentationUtil.updateFrame(diagram);
            doc.commitTransaction();
        } catch (BadTransactionException | IllegalModelTypeException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }

    /** A new activation on the lifeline, 20 down from the height. */
    private IActivationPresentation activation(SimpleDiagram simple, IClassifierRolePresentation lifeline)
        throws IllegalModelTypeException {
        ActivationPresentation a = new ActivationPresentation();
        a.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
        doc.add(a);
        simple.addPresentation(a, null);
        // The box is centred on the lifeline: with a lifeline centre of 200 and a box width of 10,
        // the left edge is at 195.
        a.setLocation(new Pnt2d(lifeline.getCenterX() - a.getWidth() / 2, y));
        a.setHeight(20);
        // The activation is tied to the lifeline in both directions, which is how a later call
        // finds it through getAllSubElements.
        a.setContainer(lifeline);
        lifeline.addSubElement(a);
        return a;
    }

    private void message(SimpleDiagram simple, IActivationPresentation from, IActivationPresentation to, double at, String kind)
        throws IllegalModelTypeException {
        UMessage model = new UMessage();
        doc.add(model);
        MessagePresentation m = new MessagePresentation();
        m.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
        doc.add(m);
        simple.addPresentation(m, model);
        m.setKind(kind);
        // Both points share the given height and an x of 0; the source and target set next tie the
        // line to the activations.
        m.setPoints(new Pnt2d[] {new Pnt2d(0, at), new Pnt2d(0, at)});
        m.setSourcePresentation(from);
        m.setTargetPresentation(to);
    }
}
