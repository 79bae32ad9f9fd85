/*
 * Checks that the copy constructor takes the name and each filled row list into lists of its own,
 * so rows added to the source later don't appear, while a row kind never filled stays null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringTableDataTest {
    @Test
    void aCopyHasAllRowsAndTheNameAndItsOwnLists() {
        StringTableData data = new StringTableData();
        data.name = "t";
        data.addFirstRow(new String[] {"a"});
        data.addThirdRow(new String[] {"c"});
        data.addFourthRow(new String[] {"d"});
        StringTableData copy = new StringTableData(data);
        data.addFirstRow(new String[] {"b"});
        assertEquals("t", copy.name);
        assertEquals(1, copy.getFirstRows().length);
        assertEquals("c", copy.getThirdRows()[0][0]);
        assertEquals("d", copy.getFourthRows()[0][0]);
        assertNull(copy.getSecondRows());
    }
}
