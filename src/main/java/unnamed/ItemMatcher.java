package unnamed;

/** Decides whether an item of the multi-selection dialog matches the filter text. */
public interface ItemMatcher {
    boolean matches(String value, FileType type, Object child);
}
