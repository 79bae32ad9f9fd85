package JP.co.obnevio.caddies.golf.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/** What was copied: the items and flags about them; observers hear of changes. */
public class ClipboardData extends Observable {
    private final List<Object> items = new ArrayList<>();
    private final Map<String, Boolean> properties = new HashMap<>();

    public ClipboardData(List<?> items) {
        this.items.addAll(items);
    }

    public Iterator getIterator() {
        return items.iterator();
    }

    /** Whether the items are model elements with their presentations, rather than presentations alone. */
    public boolean isEntity() {
        return Boolean.TRUE.equals(properties.get("isEntity"));
    }

    /** Sets a flag; notify tells the observers at once. */
    public void setBooleanProperty(String key, boolean value, boolean notify) {
        properties.put(key, value);
        if (notify) {
            notifyChanged();
        }
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
