/*
 * Lists the entities of a project by kind, and reads and writes a project's entities. Each list
 * getter walks the root's entity iterator once and collects the matches into a new list in
 * iteration order; getPackages and getRequirements loop inline, while the others pass a predicate
 * to entities. readEntityRoot wraps readRoot with a wait cursor, which is shown only after
 * setShowProgress(true) and setParentComponent have been called. writeXMI hands the whole root to
 * the writer.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import unnamed.ComponentHolder;
import unnamed.XmiWriter;

/** The entity store of a project. */
public class JomtEntityStore extends EntityStore {
    private boolean temporary;
    /**
     * The root component of the holder given to setParentComponent; it stays null until then, and
     * readEntityRoot shows no cursor while it is null.
     */
    private Component parentComponent;
    private boolean showProgress;

    /** The packages (the models among them), in the order they were added. */
    public List getPackages() {
        List list = new ArrayList();
        for (Iterator it = getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UPackage) {
                list.add(e);
            }
        }
        return list;
    }

    public List getRequirements() {
        List list = new ArrayList();
        for (Iterator it = getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            // Keeps only classifiers that ClassifierKinds.isRequirement accepts, whatever their
            // class; the instanceof test comes first, so entities that are not classifiers are
            // never cast.
            if (e instanceof UClassifier && ClassifierKinds.isRequirement((UClassifier) e)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The plain classifiers (classes, interfaces, actors and the like). */
    public List getClasses() {
        // Compares the exact class, so any subclass of UClassifierImp is left out, unlike the
        // instanceof tests in the getters below.
        return entities(e -> e.getClass() == UClassifierImp.class);
    }

    public List getUseCases() {
        return entities(UUseCase.class::isInstance);
    }

    public List getComponents() {
        return entities(UComponent.class::isInstance);
    }

    public List getNodes() {
        return entities(UNode.class::isInstance);
    }

    public List getComponentInstances() {
        return entities(UComponentInstance.class::isInstance);
    }

    public List getNodeInstances() {
        return entities(UNodeInstance.class::isInstance);
    }

    public List getObjects() {
        return entities(UObject.class::isInstance);
    }

    public List getClassifierRoles() {
        return entities(UClassifierRole.class::isInstance);
    }

    public List getSubsystems() {
        return entities(USubsystem.class::isInstance);
    }

    public List getObjectFlowStates() {
        return entities(UObjectFlowState.class::isInstance);
    }

    public List getStates() {
        // Object flow states are states too; they are left out here because getObjectFlowStates
        // lists them.
        return entities(e -> e instanceof UState && !(e instanceof UObjectFlowState));
    }

    public List getPartitions() {
        return entities(UPartition.class::isInstance);
    }

    public List getERModelElements() {
        // Matches every entity whose class is in the same package as EREntity, so each ER model
        // type counts, EREntity included.
        return entities(e -> e.getClass().getPackage() == EREntity.class.getPackage());
    }

    /**
     * Walks the root's entities once and keeps those that kind accepts; the result is a new list,
     * empty when nothing matches.
     */
    private List entities(Predicate<Object> kind) {
        List list = new ArrayList();
        for (Iterator it = getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (kind.test(e)) {
                list.add(e);
            }
        }
        return list;
    }

    /** A store read for a moment, such as a file being merged, not a project of the window. */
    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    /** The window part that shows the wait cursor while a file is read. */
    public void setParentComponent(ComponentHolder parent) {
        // Keeps only the holder's root component; a null holder throws NullPointerException here.
        this.parentComponent = parent.getRootComponent();
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /** Reads the entities of a project file, with the wait cursor on the parent component when progress is shown. */
    public EntityRoot readEntityRoot(String path) throws IOException, ClassNotFoundException, NonCompatibleException {
        // The cursor changes only when progress is shown and a parent component has been set;
        // otherwise the file is read with no cursor change.
        Component busy = showProgress ? parentComponent : null;
        if (busy != null) {
            busy.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try {
            return readRoot(path);
        } finally {
            // Doing this in finally restores the cursor even when readRoot throws; null makes the
            // component inherit its parent's cursor again.
            if (busy != null) {
                busy.setCursor(null);
            }
        }
    }

    public void writeXMI(XmiWriter writer) throws IOException {
        // Passes the whole entity root to the writer in one call; IOException from the writer
        // reaches the caller.
        writer.write(getRoot());
    }
}
