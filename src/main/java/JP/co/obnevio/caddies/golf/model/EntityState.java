/*
 * Copies an object's instance fields into a Hashtable and back, keyed by the Field objects, so an
 * entity's storeState and restoreState can delegate here. The reflected field list is computed
 * once per class and cached, and store and restore walk that same list, so a state written for one
 * class reads back field by field. Collections and maps are snapshotted on store and refilled in
 * place on restore, so references to them held elsewhere stay valid.
 */
package JP.co.obnevio.caddies.golf.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** Stores and restores the fields of an entity, so that entities can implement StateEditable. */
public final class EntityState {
    /**
     * Per class, this holds the non-static, non-transient fields declared on the class and its
     * superclasses, made accessible. The walk stops at the first class whose name starts with
     * "java.", so fields of platform superclasses such as Object are never taken.
     */
    private static final ClassValue<List<Field>> FIELDS = new ClassValue<List<Field>>() {
        @Override
        protected List<Field> computeValue(Class<?> type) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = type; !c.getName().startsWith("java."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return fields;
        }
    };

    private EntityState() {
    }

    /** Puts each field's value into state; collections and maps are copied, nulls left out. */
    public static void store(Object entity, Hashtable<Object, Object> state) {
        try {
            for (Field f : FIELDS.get(entity.getClass())) {
                // The value is read through the accessible Field, so private fields are stored as
                // well.
                Object value = f.get(entity);
                if (value instanceof Collection) {
                    // A snapshot copy is taken, so later changes to the live collection do not
                    // alter the stored state.
                    value = new ArrayList<>((Collection<?>) value);
                } else if (value instanceof Map) {
                    value = new HashMap<>((Map<?, ?>) value);
                }
                // Null values are left out because Hashtable rejects nulls. A field with no entry
                // is read back as null by restore.
                if (value != null) {
                    state.put(f, value);
                }
            }
        } catch (IllegalAccessException e) {
            // The checked exception is wrapped as unchecked, so store can be called from a
            // storeState that declares no exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** Sets each field back; a collection or map keeps its identity and gets its old contents. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void restore(Object entity, Hashtable<?, ?> state) {
        try {
            for (Field f : FIELDS.get(entity.getClass())) {
                Object value = state.get(f);
                Object current = f.get(entity);
                // An existing collection or map is cleared and refilled rather than replaced.
                // Without a stored value it is left as it is.
                if (current instanceof Collection && value != null) {
                    ((Collection) current).clear();
                    ((Collection) current).addAll((Collection) value);
                } else if (current instanceof Map && value != null) {
                    ((Map) current).clear();
                    ((Map) current).putAll((Map) value);
                } else if (value != null || !f.getType().isPrimitive()) {
                    // A missing entry resets a reference field to null. A primitive field with no
                    // entry keeps its current value, since null cannot be set into it.
                    f.set(entity, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
