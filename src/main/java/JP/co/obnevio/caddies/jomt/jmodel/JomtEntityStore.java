package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.XmiWriter;

/** The entity store of a project. */
public class JomtEntityStore extends EntityStore {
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

    public void writeXMI(XmiWriter writer) throws IOException {
        writer.write(getRoot());
    }
}
