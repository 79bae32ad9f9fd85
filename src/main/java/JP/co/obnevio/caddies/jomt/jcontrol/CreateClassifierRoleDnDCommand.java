/*
 * On a drop, creates one classifier role per dropped classifier and a presentation for each on the
 * diagram. The presentations are laid out in a row starting at the drop point. Everything runs in
 * one transaction of the current project's store: the diagram frame is updated after the last
 * role, and any failure aborts every role.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Set;

import unnamed.BaseCommand;

/** Makes a role of each dropped classifier on the diagram at the drop location, each next one beside the last. */
public class CreateClassifierRoleDnDCommand extends BaseCommand {
    /**
     * The dropped elements, each cast to UClassifier. The set's iteration order decides the
     * left-to-right order.
     */
    private Set modelElements;
    private UDiagram diagram;
    /**
     * Position of the first role. The y value is shared by every role.
     */
    private Pnt2d location;

    public void setModelElements(Set modelElements) {
        this.modelElements = modelElements;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            SimpleDiagram simple = new SimpleDiagram(doc, diagram);
            double x = location.x;
            for (Object o : modelElements) {
                UClassifierRole role = new UClassifierRole();
                role.setBase((UClassifier) o);
                doc.add(role);
                ClassifierRolePresentation p = new ClassifierRolePresentation();
                // Depth is one below the smallest depth on the diagram at the moment this role is
                // added.
                p.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
                doc.add(p);
                simple.addPresentation(p, role);
                p.setLocation(new Pnt2d(x, location.y));
                // Resizing after placing makes getMaxX reflect the role's real width.
                p.resize();
                // Leaves a 40-unit gap. For example, a role at x=100 that resizes to width 80 ends
                // at 180, so the next one starts at 220.
                x = p.getMaxX() + 40;
            }
            // The frame is refreshed once, after all roles are placed.
            PresentationUtil.updateFrame(diagram);
            doc.commitTransaction();
        } catch (BadTransactionException | IllegalModelTypeException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
