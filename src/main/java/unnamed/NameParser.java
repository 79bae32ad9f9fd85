/*
 * Pulls a name out of a label by trying five patterns in order, returning the first match with
 * spaces and tabs trimmed, or an empty string when none match.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameParser {

    private static Pattern namePattern = Pattern.compile("\\n*\\[[\\s\\S]*\\]\\s*/([\\s\\S]*)");
    private static Pattern bracketNamePattern = Pattern.compile("\\n*\\[[\\s\\S]*\\]([\\s\\S]*)");
    private static Pattern slashNamePattern = Pattern.compile("[\\s\\S]*/([\\s\\S]*)");
    private static Pattern bracketSuffixPattern = Pattern.compile("[\\s\\S]*\\]([\\s\\S]*)");
    private static Pattern blankPattern = Pattern.compile("(\\s*)");

    /**
     * Order matters: "[x]/ Foo " gives "Foo", "[x]Foo" gives "Foo", "a/b/c" gives "c" because the
     * greedy prefix reaches the last slash, and "x]y" gives "y"; non-blank input with no slash or
     * ']', such as "Foo", gives "".
     */
    public String extractName(String s) {
        // 行頭に[...]、スラッシュ以降の部分を取り出す
        Matcher matcher = namePattern.matcher(s);
        if (matcher.matches()) {
            return trimBlanks(matcher.group(1));
        }
        // 行頭に[...]の後ろの部分を取り出す
        matcher = bracketNamePattern.matcher(s);
        if (matcher.matches()) {
            return trimBlanks(matcher.group(1));
        }
        // スラッシュ以降の部分を取り出す
        matcher = slashNamePattern.matcher(s);
        if (matcher.matches()) {
            return trimBlanks(matcher.group(1));
        }
        // 最後の]以降の部分を取り出す
        matcher = bracketSuffixPattern.matcher(s);
        if (matcher.matches()) {
            return trimBlanks(matcher.group(1));
        }
        // 空白文字列を取り出す
        matcher = blankPattern.matcher(s);
        if (matcher.matches()) {
            return trimBlanks(matcher.group(1));
        }
        // もう何も取りだすものがない
        return "";
    }

    /**
     * Strips only spaces and tabs, since \p{Blank} excludes line breaks; the end pattern needs a
     * non-blank character, but an all-blank string is already emptied by the start step.
     */
    String trimBlanks(String s) {
        // 先頭の空白を除去する
        String patternStart = "\\p{Blank}*([\\s\\S]*)";
        Matcher matcher = Pattern.compile(patternStart).matcher(s);
        if (matcher.matches()) {
            s = matcher.group(1);
        }
        // 末尾の空白を除去する
        String patternEnd = "([\\s\\S]*[^\\p{Blank}])\\p{Blank}*";
        matcher = Pattern.compile(patternEnd).matcher(s);
        if (matcher.matches()) {
            s = matcher.group(1);
        }
        return s;
    }
}
