/*
 * Checks the workbook export of risk control matrices: the test builds two businesses, gives only
 * Purchasing an activity diagram with one state carrying two risks, writes both matrices to an
 * xlsx file, and reads it back with POI. Each matrix becomes a sheet named after its business,
 * with a header row and one row per risk of each activity.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRisk;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRiskControlMatrix;
import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.RiskControlMatrix;
import java.io.File;
import java.util.List;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatrixExportDialogTest {
    @TempDir
    File dir;

    /**
     * Joins the first three cells of row r with "|", so a row whose definition cell is empty ends
     * in a bare "|".
     */
    private static String row(Sheet s, int r) {
        Row row = s.getRow(r);
        return row.getCell(0).getStringCellValue() + "|" + row.getCell(1).getStringCellValue() + "|" + row.getCell(2).getStringCellValue();
    }

    @Test
    void eachMatrixIsASheetOfTheRisksOfItsBusinesssActivities() throws Exception {
        JomtEntityStore store = new JomtEntityStore();
        ProjectContext.setCurrentProject(new Project(store));
        // All model changes up to the commit form one transaction on the store that backs the
        // current project.
        store.beginTransaction();
        Business purchasing = new Business();
        purchasing.setNameString("Purchasing");
        Business sales = new Business();
        sales.setNameString("Sales");
        RiskControlMatrix m1 = new SimpleRiskControlMatrix(store).createRiskControlMatrix(purchasing);
        RiskControlMatrix m2 = new SimpleRiskControlMatrix(store).createRiskControlMatrix(sales);
        // The diagram's namespace is Purchasing and the state is reachable only through a
        // presentation on it; this is how the exported Purchasing sheet lists "Approve invoice" as
        // an activity.
        UStateChartDiagram flow = new UStateChartDiagram();
        flow.setNamespace(purchasing);
        store.add(flow);
        USimpleStateImp approve = new USimpleStateImp();
        approve.setNameString("Approve invoice");
        UPresentation p = new UPresentation();
        p.setModel(approve);
        flow.getPresentations().add(p);
        new SimpleRisk(store).createRisk("Fraud", approve).setDefinition("A fake vendor is paid");
        // The second risk gets no definition, which the export writes as an empty third cell.
        new SimpleRisk(store).createRisk("Late payment", approve);
        store.commitTransaction();

        File file = new File(dir, "m.xlsx");
        MatrixExportDialog.create(null).writeWorkbook(List.of(m1, m2), file);
        try (XSSFWorkbook book = new XSSFWorkbook(file)) {
            Sheet s = book.getSheet("Purchasing");
            assertEquals("Activity|Risk|Definition", row(s, 0));
            assertEquals("Approve invoice|Fraud|A fake vendor is paid", row(s, 1));
            assertEquals("Approve invoice|Late payment|", row(s, 2));
            // Sales owns no diagram, so its sheet holds only the header and its last row index is
            // 0.
            assertEquals(0, book.getSheet("Sales").getLastRowNum());
        }
    }
}
