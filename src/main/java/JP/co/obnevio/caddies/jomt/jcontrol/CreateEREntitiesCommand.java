/*
 * Takes a diagram, a start point and a mixed list of items, and in one transaction reuses or makes
 * an entity for each item and lays a box for each, left to right. An ER rule error is shown as an
 * "er" message and any other exception as an exception. Either one aborts the whole batch and sets
 * the result to 1.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleEREntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Shows on an ER diagram, in a row from a point, each dropped entity, and a new entity for each dropped
 * classifier (with its attributes) or topic text.
 */
public class CreateEREntitiesCommand extends BaseCommand {
    /**
     * Must be set before execute; its namespace receives the new entities.
     */
    private UDiagram diagram;
    /**
     * Must be set before execute; its y is shared by every box.
     */
    private Pnt2d location;
    private final List items = new ArrayList();

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    /** Entities, classifiers or names. */
    public void setElements(Collection elements) {
        items.addAll(elements);
    }

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        // A diagram with no namespace puts the new entities in the current model.
        UNamespace namespace = diagram.getNamespace() != null ? diagram.getNamespace() : DefaultModelProvider.getCurrentModel();
        try {
            doc.beginTransaction();
            // Each box starts 20 past the right edge of the one before: a first box 100 wide at x
            // 50 puts the second at x 170.
            double x = location.x;
            for (Object item : items) {
                // Entities already in the model are only shown; any other item goes through
                // create.
                EREntity entity = item instanceof EREntity ? (EREntity) item : create(doc, namespace, item);
                EREntityPresentation p = new EREntityPresentation();
                doc.add(p);
                new SimpleDiagram(doc, diagram).addPresentation(p, entity);
                p.setLocation(new Pnt2d(x, location.y));
                // The depth is taken again for each box, so each gets a depth below everything
                // present, including the boxes placed just before it.
                p.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
                x += p.getWidth() + 20;
            }
            doc.commitTransaction();
        } catch (ERException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showMessage("er", e.getMessage());
        } catch (Exception e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }

    /** An entity named after a classifier, with its attributes, or named with a text. */
    private static EREntity create(JomtEntityStore doc, UNamespace namespace, Object item) {
        // Any item that is neither an entity nor a classifier is cast to String; another type
        // throws ClassCastException, which the catch in execute reports.
        String name = item instanceof UClassifier ? ((UClassifier) item).getNameString() : (String) item;
        EREntity entity = new SimpleEREntity(doc).createEREntity(namespace, name);
        if (item instanceof UClassifier) {
            // Each structural feature is cast to attribute and copied as a non-key attribute with
            // the same name and type.
            for (Object a : ((UClassifier) item).getStructuralFeatures()) {
                UAttribute attribute = (UAttribute) a;
                new SimpleERAttribute(doc).createERAttribute(entity, attribute.getNameString(), attribute.getType(), false);
            }
        }
        return entity;
    }
}
