package JP.co.obnevio.caddies.golf.model;

import java.util.Collection;

/** Told of the entities that a committed, aborted, undone or redone transaction touched. */
public interface EntityStoreListener {
    void storeChanged(Collection<Object> entities);
}
