package JP.co.obnevio.caddies.golf.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.swing.undo.StateEditable;

/** The entities of one project, in the order they were added; the part of a store that is saved. */
public class EntityRoot implements Serializable {
    private final Set<StateEditable> entities = new LinkedHashSet<>();

    public boolean addEntity(StateEditable entity) {
        return entities.add(entity);
    }

    boolean removeEntity(Object entity) {
        return entities.remove(entity);
    }

    boolean containsEntity(Object entity) {
        return entities.contains(entity);
    }

    public Iterator<StateEditable> entityIterator() {
        return entities.iterator();
    }
}
