/*
 * Extracts the text that comes before a component's name. NameParser finds the name, which is then
 * matched literally at the end of the input, and whatever precedes it is returned with any slash,
 * enclosing brackets and blanks removed.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComponentNameParser {

    private NameParser nameParser = new NameParser();

    public String parseName(String s) {

        // 名前を取り出す
        String name = nameParser.extractName(s);
        // 正規表現のエスケープ
        name = Pattern.quote(name);

        // スラッシュの後ろの空白を無視して、名前より前の部分を取り出す
        String patternWithSlash = "([\\s\\S]*)/\\s*" + name;
        // matches() needs the whole input, so the name must end it, and the greedy group runs up
        // to the last slash before it; "[dest]/Foo" gives "[dest]", then "dest".
        Matcher matcher = Pattern.compile(patternWithSlash).matcher(s);
        if (matcher.matches()) {
            // 名前より前の部分を取り出す
            String destination = matcher.group(1);
            // [...]と空白を取り除く
            return nameParser.trimBlanks(stripBrackets(destination));
        }

        // スラッシュ無しの場合
        String pattern = "([\\s\\S]*)" + name;
        matcher = Pattern.compile(pattern).matcher(s);
        if (matcher.matches()) {
            // 名前より前の部分を取り出す
            String destination = matcher.group(1);
            // [...]と空白を取り除く
            return nameParser.trimBlanks(stripBrackets(destination));
        }
        // もう何も抽出要素がない。
        return "";
    }

    /**
     * Removes a pair of enclosing brackets, or only a trailing ']', or only a leading '[', checked
     * in that order; input matching none comes back unchanged.
     */
    private String stripBrackets(String origin) {
        String patternLeft = "\\s*\\[([\\s\\S]*)\\]\\s*";
        Matcher matcher = Pattern.compile(patternLeft).matcher(origin);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        String patternRight = "([\\s\\S]*)\\]\\s*";
        matcher = Pattern.compile(patternRight).matcher(origin);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        String patternWithoutRightBracket = "\\s*\\[([\\s\\S]*)";
        matcher = Pattern.compile(patternWithoutRightBracket).matcher(origin);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        return origin;
    }
}
