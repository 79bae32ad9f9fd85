/*
 * Case-insensitive substring test: matches when the child's upper-cased text contains the
 * upper-cased filter value, ignoring the file type.
 */
package unnamed;

/**
 * デフォルトでは、内容による選択のみ対応します。
 *
 */
class ContainsFilter implements ItemMatcher {

    @Override
    public boolean matches(String value, FileType type, Object child) {
        String childStr = child.toString().toUpperCase();
        value = value.toUpperCase();
        int ret = childStr.indexOf(value);
        return ret != -1;
    }

}
