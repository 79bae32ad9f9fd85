/*
 * Adds a second 24 by 24 presentation of the classifier's model, with notation 1, at the
 * classifier's depth, and places it beside the box. The side depends on where the far end of the
 * dependency line lies. The two boxes are then linked as partners of each other, and the new box
 * is kept in the list that getPartners returns.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Gives an interface drawn as a socket (notation 3) for the dependency line on it a partner: a
 * second box of the interface, drawn as a ball (notation 1) beside it, for the realizations. It
 * works in the caller's transaction.
 */
public class CreatePartnerCommand extends BaseCommand {
    private UDiagram diagram;
    private IClassifierPresentation classifier;
    private IDependencyPresentation dependency;
    private final List partners = new ArrayList();

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setClassifierPresentation(IClassifierPresentation classifier) {
        this.classifier = classifier;
    }

    /** The line that keeps the socket; the ball goes on the other side. */
    public void setDependencyPresentation(IDependencyPresentation dependency) {
        this.dependency = dependency;
    }

    public List getPartners() {
        return partners;
    }

    @Override
    public void execute() {
        EntityStore store = ProjectContext.getCurrentProject().doc;
        ClassifierPresentation ball = new ClassifierPresentation();
        store.add(ball);
        try {
            // A model type the diagram refuses is rethrown as IllegalStateException, since this
            // execute declares no checked exceptions.
            new SimpleDiagram(store, diagram).addPresentation(ball, classifier.getModel());
        } catch (IllegalModelTypeException e) {
            throw new IllegalStateException(e);
        }
        ball.setNotationType(1);
        ball.setWidth(24);
        ball.setHeight(24);
        ball.setDepth(classifier.getDepth());
        Pnt2d at = classifier.getLocation();
        // The far end is whichever end of the line is not this box; with no line, it is null.
        IUPresentation other = dependency == null ? null
            : dependency.getSourcePresentation() == classifier ? dependency.getTargetPresentation() : dependency.getSourcePresentation();
        // left is true when the far end's centre lies to the right of this box's centre. The ball
        // then goes on the left: for a box at x 100 it goes at x 36, and otherwise at 100 plus the
        // width plus 40.
        boolean left = other instanceof IJomtPresentation
            && ((IJomtPresentation) other).getBoundsRect().getCenterX() > classifier.getCenterX();
        ball.setLocation(new Pnt2d(left ? at.x - 64 : at.x + classifier.getWidth() + 40, at.y));
        // The classifier is prepared before its partner set changes.
        EntityStore.prepareChange(classifier);
        // The partner link is set on both boxes, so either one can find the other.
        classifier.getPartner().add(ball);
        ball.getPartner().add(classifier);
        partners.add(ball);
    }
}
