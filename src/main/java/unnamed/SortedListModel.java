/*
 * Holds items in an unsorted list until refresh sorts them and tells listeners. addItem and
 * addItems change nothing a view sees until then, while removing and clearing notify at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

/** A list model kept in the comparator's order; added items are sorted in on refresh. */
public class SortedListModel extends AbstractListModel {
    private final List items = new ArrayList();
    private Comparator comparator;

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void addItems(List list) {
        items.addAll(list);
    }

    public void removeItems(List list) {
        // removeAll takes out every equal occurrence. It reads a copy, so list is never read while
        // items changes.
        items.removeAll(new ArrayList(list));
        fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }

    public void clearItems() {
        items.clear();
        fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }

    public void refresh() {
        // A null comparator sorts by the items' natural order, so the items must then be
        // Comparable.
        items.sort(comparator);
        fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }

    /** A copy of the items. */
    public List getItems() {
        return new ArrayList(items);
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getElementAt(int index) {
        return items.get(index);
    }
}
