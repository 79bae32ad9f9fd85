/*
 * Runs the requirement import from spreadsheets against a fresh entity store holding one model.
 * Real workbooks are written with Apache POI into a temporary directory, and `importFile` is
 * called directly, bypassing any UI. The first test imports rows as classifiers with ID and text
 * tagged values, then re-imports a row with a known ID to check that it updates rather than adds.
 * The second test feeds a sheet without the needed columns and a file that is no workbook. It
 * expects nothing to be created and no transaction to be left open.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.List;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RequirementExcelImportDialogTest {
    @TempDir
    Path dir;

    /**
     * Writes each row's cells in order on a sheet named "Requirements"; Number values become
     * numeric cells via `doubleValue` and every other value is cast to String.
     */
    private File workbook(Object[]... rows) throws Exception {
        // The file name carries the row count, so the 4-row and 2-row workbooks in one test get
        // different files.
        File file = dir.resolve("req" + rows.length + ".xlsx").toFile();
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Requirements");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    if (rows[r][c] instanceof Number) {
                        row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
                    } else {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    }
                }
            }
            book.write(out);
        }
        return file;
    }

    /**
     * Reads the body of the tagged value stored under this tag on the classifier.
     */
    private static String tag(UClassifier c, String tag) {
        return c.getTaggedValue(tag).getValue().getBody();
    }

    @Test
    void importsRowsAsRequirementsAndUpdatesThoseWithTheSameId() throws Exception {
        JomtEntityStore store = new JomtEntityStore();
        // The model is added inside a committed transaction, giving the import a namespace to put
        // requirements in.
        store.beginTransaction();
        UModel model = new UModel();
        store.add(model);
        store.commitTransaction();
        RequirementExcelImportDialog dialog = new RequirementExcelImportDialog(null);

        // The header order and case differ between the two imports ("Text, id, Name" here, "ID,
        // Name, Text" later), so columns are found by header text, not position. Rows 3 and 4 both
        // carry id 2, yet only two requirements result.
        assertTrue(dialog.importFile(workbook(new Object[] {"Text", "id", "Name"},
            new Object[] {"The user logs in", "R1", "Login"}, new Object[] {"", 2, ""},
            new Object[] {"Sessions end", 2, "Logout"}), store));
        List reqs = store.getRequirements();
        assertEquals(2, reqs.size());
        UClassifier login = (UClassifier) reqs.get(0);
        assertEquals("Login", login.getNameString());
        // Each imported requirement is owned by the store's model, both as its namespace and in
        // the model's owned elements.
        assertSame(model, login.getNamespace());
        assertTrue(model.getOwnedElements().contains(login));
        assertEquals("R1", tag(login, RequirementExcelImportDialog.ID_TAG));
        assertEquals("The user logs in", tag(login, RequirementExcelImportDialog.TEXT_TAG));
        // The numeric cell 2, stored as 2.0, is read back as the ID "2".
        assertEquals("2", tag((UClassifier) reqs.get(1), RequirementExcelImportDialog.ID_TAG));

        // Re-importing R1 keeps the count at 2 and renames the same `login` object in place,
        // changing its text too.
        assertTrue(dialog.importFile(workbook(new Object[] {"ID", "Name", "Text"},
            new Object[] {"R1", "Sign in", "Changed"}), store));
        assertEquals(2, store.getRequirements().size());
        assertEquals("Sign in", login.getNameString());
        assertEquals("Changed", tag(login, RequirementExcelImportDialog.TEXT_TAG));
    }

    @Test
    void aSheetWithoutTheColumnsOrAFileThatIsNoWorkbookImportsNothing() throws Exception {
        JomtEntityStore store = new JomtEntityStore();
        store.beginTransaction();
        store.add(new UModel());
        store.commitTransaction();
        RequirementExcelImportDialog dialog = new RequirementExcelImportDialog(null);
        Dialogs.answer(null);
        // A sheet missing the Text column is refused as a whole, even though its ID and Name cells
        // are usable.
        assertFalse(dialog.importFile(workbook(new Object[] {"ID", "Name"}, new Object[] {"R1", "Login"}), store));
        File text = dir.resolve("notes.xlsx").toFile();
        // The file has the .xlsx extension but holds plain text, so it can't be opened as a
        // workbook.
        java.nio.file.Files.writeString(text.toPath(), "ID,Name,Text");
        assertFalse(dialog.importFile(text, store));
        assertTrue(store.getRequirements().isEmpty());
        // Failed imports leave no transaction open on the store.
        assertFalse(store.isInTransaction());
    }
}
