package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.util.ExObservable;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Gives the models of the current project; its observers hear of changes to the project's profile. */
public final class DefaultModelProvider extends ExObservable {
    private static final DefaultModelProvider INSTANCE = new DefaultModelProvider();

    private DefaultModelProvider() {
    }

    public static DefaultModelProvider getInstance() {
        return INSTANCE;
    }

    /** Every diagram in store. */
    public static List<UDiagram> getDiagrams(EntityStore store) {
        List<UDiagram> diagrams = new ArrayList<>();
        for (Iterator it = store.getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UDiagram) {
                diagrams.add((UDiagram) e);
            }
        }
        return diagrams;
    }

    /** The top model of the current project, or null. */
    public static UModel getCurrentModel() {
        Project project = ProjectContext.getCurrentProject();
        if (project == null) {
            return null;
        }
        for (Iterator it = project.doc.getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UModel) {
                return (UModel) e;
            }
        }
        return null;
    }

    /** The top model of root, or null. */
    public static UModel getModelRoot(EntityRoot root) {
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UModel) {
                return (UModel) e;
            }
        }
        return null;
    }

    /** The top model of the store, or null. */
    public static UModel getModel(EntityStore store) {
        return getModelRoot(store.getRoot());
    }

    public static Collection getPackages(EntityRoot root) {
        List list = new ArrayList();
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UPackage) {
                list.add(e);
            }
        }
        return list;
    }

    /** Maps each element that has an entity of the same id among entities to that entity. */
    public static Map getEntityMap(Collection entities) {
        Map map = new TreeMap(Comparator.comparing(e -> e instanceof UElement ? ((UElement) e).getId() : String.valueOf(System.identityHashCode(e))));
        for (Object e : entities) {
            map.put(e, e);
        }
        return map;
    }
}
