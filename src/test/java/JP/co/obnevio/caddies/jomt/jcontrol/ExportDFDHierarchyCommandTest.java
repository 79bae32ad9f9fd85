/*
 * Builds small DFD hierarchies from activity diagrams, runs ExportDFDHierarchyCommand on the top
 * one, and reads the .xls it wrote with Apache POI. diagram marks a diagram as a DFD with a dfd
 * stereotype. process puts a subactivity state with its DFD id tag on a diagram, optionally
 * opening a sub-diagram through a state machine. export shows the top diagram, answers the save
 * dialog with dir/h and returns the first sheet of h.xls, or null when no file was written.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jview.Dialogs;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import javax.swing.SwingUtilities;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor.HSSFColorPredefined;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportDFDHierarchyCommandTest {
    @TempDir
    Path dir;

    /**
     * The stereotype named dfd marks the diagram as a DFD; a diagram without it is treated as
     * plain and its processes are left out.
     */
    private static UActivityDiagram diagram(String name, boolean dfd) {
        UActivityDiagram d = new UActivityDiagram();
        d.setNameString(name);
        if (dfd) {
            UStereotype st = new UStereotype();
            st.setNameString("dfd");
            d.getStereotypes().add(st);
        }
        return d;
    }

    /**
     * The sub-diagram is reached through a state machine set as the submachine. The presentation
     * added to d is what places the process on that diagram.
     */
    private static USubactivityState process(UActivityDiagram d, String id, String name, UActivityDiagram sub) {
        USubactivityState s = new USubactivityState();
        s.setNameString(name);
        UTaggedValue tv = new UTaggedValue();
        tv.setTag(new UName("jude.dfd.id"));
        tv.setValue(new UExpression(id));
        s.getTaggedValues().add(tv);
        if (sub != null) {
            UStateMachine m = new UStateMachine();
            m.setDiagram(sub);
            s.setSubmachine(m);
        }
        UPresentation p = new UPresentation();
        p.setModel(s);
        d.getPresentations().add(p);
        return s;
    }

    /** Runs the command on top, choosing dir/h in the save dialog; the sheet of the h.xls written, or null. */
    private HSSFSheet export(UActivityDiagram top) throws Exception {
        // The context and preferences are set up anew on each call, before the main window shows
        // top as the current diagram.
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().getMainWindow().showDiagram(top));
        // The save dialog is answered with dir/h, and the file looked for is h.xls, so the command
        // adds the extension.
        Dialogs.answer(dir.resolve("h").toFile());
        new ExportDFDHierarchyCommand().execute();
        File file = dir.resolve("h.xls").toFile();
        // A missing file means the command wrote nothing, as in the loop case.
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    /**
     * The row and cell must exist: getRow gives null for an absent row, and the chained call then
     * throws.
     */
    private static String text(HSSFSheet s, int row, int col) {
        return s.getRow(row).getCell(col).getStringCellValue();
    }

    @Test
    void hierarchyGoesLevelByLevelIntoAWorkbookWithItsStylesAndMerges() throws Exception {
        // Context holds process 1, which opens Order entry with 1.1 and 1.2, and process 2, which
        // opens a diagram without the dfd stereotype whose process 9 is left out.
        UActivityDiagram top = diagram("Context", true);
        UActivityDiagram d1 = diagram("Order entry", true);
        UActivityDiagram plain = diagram("Plain", false);
        process(top, "1", "Order\nentry", d1);
        process(d1, "1.1", "Check", null);
        process(d1, "1.2", "Store", null);
        process(top, "2", "Billing", plain);
        process(plain, "9", "Hidden", null);

        // Row 0 holds the top name merged over columns 0 to 2, row 1 the level titles at columns 1
        // and 3, and row 2 the ID and Name headers. Process 1 spans rows 3 and 4, one row per
        // child, with its name cell merged and its line break shown as a space. Process 2 takes
        // row 5, for 6 rows in all.
        HSSFSheet s = export(top);
        assertEquals("DFD", s.getSheetName());
        assertEquals("Context", text(s, 0, 0));
        assertEquals("Level 0", text(s, 1, 1));
        assertEquals("Level 1", text(s, 1, 3));
        assertEquals("ID Name ID Name", text(s, 2, 1) + " " + text(s, 2, 2) + " " + text(s, 2, 3) + " " + text(s, 2, 4));
        assertEquals("1 Order entry 1.1 Check", text(s, 3, 1) + " " + text(s, 3, 2) + " " + text(s, 3, 3) + " " + text(s, 3, 4));
        assertEquals(" 1.2 Store", text(s, 4, 1) + text(s, 4, 2) + " " + text(s, 4, 3) + " " + text(s, 4, 4));
        assertEquals("2 Billing", text(s, 5, 1) + " " + text(s, 5, 2));
        assertEquals(6, s.getPhysicalNumberOfRows());
        assertTrue(s.getMergedRegions().contains(new CellRangeAddress(3, 4, 2, 2)));
        // Merges stay within one process: the level-1 name in row 4 is not merged with row 5,
        // which belongs to process 2.
        assertFalse(s.getMergedRegions().contains(new CellRangeAddress(4, 5, 4, 4)));
        assertTrue(s.getMergedRegions().contains(new CellRangeAddress(0, 0, 0, 2)));
        // The header cell at row 2, column 3 is filled pale blue. The table's outer edge is
        // medium, with no top border on row 3 at column 1, and a thin line separates the child
        // rows.
        assertEquals(HSSFColorPredefined.PALE_BLUE.getIndex(), s.getRow(2).getCell(3).getCellStyle().getFillForegroundColor());
        assertEquals(BorderStyle.MEDIUM, s.getRow(3).getCell(1).getCellStyle().getBorderLeft());
        assertEquals(BorderStyle.NONE, s.getRow(3).getCell(1).getCellStyle().getBorderTop());
        assertEquals(BorderStyle.THIN, s.getRow(4).getCell(3).getCellStyle().getBorderTop());
        assertEquals(BorderStyle.MEDIUM, s.getRow(5).getCell(4).getCellStyle().getBorderBottom());
    }

    @Test
    void aProcessWhoseDiagramLeadsBackToItIsNotExported() throws Exception {
        UActivityDiagram top = diagram("Context", true);
        // Process 1 opens its own diagram, so the hierarchy loops and no file is written.
        process(top, "1", "Loop", top);
        assertNull(export(top));
    }

    @Test
    void twoProcessesMayOpenTheSameDiagram() throws Exception {
        // 1.1 and 1.2 both open Shared, and its process 9.1 appears under each of them, so Log is
        // found at row 4, column 6, under 1.2.
        UActivityDiagram top = diagram("Context", true);
        UActivityDiagram d1 = diagram("Order entry", true);
        UActivityDiagram shared = diagram("Shared", true);
        process(top, "1", "Order entry", d1);
        process(d1, "1.1", "Check", shared);
        process(d1, "1.2", "Store", shared);
        process(shared, "9.1", "Log", null);
        assertEquals("Log", text(export(top), 4, 6));
    }
}
