/*
 * Checks that NameParser.extractName keeps the text after the last slash or closing bracket, and
 * ComponentNameParser.parseName the trimmed text before it without brackets.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NameParserTest {
    NameParser names = new NameParser();
    ComponentNameParser destinations = new ComponentNameParser();

    void assertParsed(String text, String destination, String name) {
        assertEquals(name, names.extractName(text));
        assertEquals(destination, destinations.parseName(text));
    }

    @Test
    void splitsDestinationAndName() {
        assertParsed("Customer / id", "Customer", "id");
        assertParsed("[Customer] / id", "Customer", "id");
        assertParsed("[Customer]id", "Customer", "id");
        assertParsed("Customer", "Customer", "");
    }

    @Test
    void keepsRegexCharactersAndTrimsBlanksOnly() {
        assertParsed("a.b / c+d", "a.b", "c+d");
        // Only the last slash splits, and regex characters such as . and + stay literal.
        assertParsed("a / b / c", "a / b", "c");
        // trimBlanks strips spaces and tabs at both ends but keeps the newline.
        assertEquals("x\n", names.trimBlanks(" \tx\n\t"));
        assertParsed("  ", "", "");
    }
}
