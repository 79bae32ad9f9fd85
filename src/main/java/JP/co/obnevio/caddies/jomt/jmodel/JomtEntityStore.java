package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ComponentHolder;
import unnamed.XmiWriter;

/** The entity store of a project. */
public class JomtEntityStore extends EntityStore {
    private boolean temporary;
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
            if (e instanceof UClassifier && ClassifierKinds.isRequirement((UClassifier) e)) {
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
        this.parentComponent = parent.getRootComponent();
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /** Reads the entities of a project file, with the wait cursor on the parent component when progress is shown. */
    public EntityRoot readEntityRoot(String path) throws IOException, ClassNotFoundException, NonCompatibleException {
        Component busy = showProgress ? parentComponent : null;
        if (busy != null) {
            busy.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try {
            return readRoot(path);
        } finally {
            if (busy != null) {
                busy.setCursor(null);
            }
        }
    }

    public void writeXMI(XmiWriter writer) throws IOException {
        writer.write(getRoot());
    }
}
