/*
 * A modal dialog that lists each RiskControlMatrix in the current project's entity store by its
 * business name, with all of them preselected. Export collects the selected matrices, asks for a
 * file, adds the .xlsx extension if it is missing, confirms any overwrite, and writes the workbook
 * with Apache POI. The dialog closes only after a successful write; a failure is reported and the
 * dialog stays open. Each sheet lists the simple states on diagrams nested under the matrix's
 * namespace, together with their risks.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.MessageResources;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import com.fenralia.judebiz.model.Risk;
import com.fenralia.judebiz.model.RiskControlMatrix;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import unnamed.FileSaveDialog;

/** Writes the risk control matrices the user picks, one sheet each, to an Excel workbook. */
public class MatrixExportDialog extends JDialog {
    /**
     * Matches the list's names by index and is filled once, in the store's iteration order, so a
     * selected index maps straight back to its matrix.
     */
    private final List matrices = new ArrayList();

    private MatrixExportDialog(JFrame owner) {
        super(owner, MessageResources.getInstance().getString("ui.matrix_export_dialog.title"), true);
        MessageResources r = MessageResources.getInstance();
        // Needs a current project, because the store is read from it with no check.
        JomtEntityStore store = ProjectContext.getCurrentProject().doc;
        for (Iterator it = store.getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof RiskControlMatrix) {
                matrices.add(e);
            }
        }
        String[] names = new String[matrices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getSheetTitle((RiskControlMatrix) matrices.get(i));
        }
        JList list = new JList(names);
        list.setSelectionInterval(0, names.length - 1);
        JButton export = new JButton(r.getString("ui.matrix_export_dialog.export.label"));
        export.addActionListener(e -> {
            List chosen = new ArrayList();
            for (int i : list.getSelectedIndices()) {
                chosen.add(matrices.get(i));
            }
            // With nothing selected, a message is shown and the dialog stays open.
            if (chosen.isEmpty()) {
                ErrorReporter.showMessage("app", "select_matrix.message");
                return;
            }
            FileSaveDialog dialog = AppContext.colorSettings.createFileDialog(AppContext.getCurrentDirectory(), "Save Dialog");
            dialog.addFileFilter("xlsx", "Excel");
            // If the user cancels or picks no file, the export stops and the dialog stays open.
            if (!dialog.showDialog() || dialog.getSelectedFile() == null) {
                return;
            }
            File file = dialog.getSelectedFile();
            // The folder is remembered before the extension is added, so the next file dialog
            // opens there.
            AppContext.setCurrentDirectory(file.getParent());
            // The test ignores case. For example, "report" becomes "report.xlsx", while
            // "Report.XLSX" is kept as it is.
            file = file.getName().toLowerCase().endsWith(".xlsx") ? file : new File(file.getPath() + ".xlsx");
            // An existing file is replaced only when the user answers Yes.
            if (file.exists() && ErrorReporter.showConfirm("app", "confirm_cover_existed_file.message") != JOptionPane.YES_OPTION) {
                return;
            }
            try {
                writeWorkbook(chosen, file);
                // The dialog is disposed only after a successful write. On IOException the error
                // is logged and shown, and the dialog stays open for another try.
                dispose();
            } catch (IOException ex) {
                ErrorReporter.handleException(ex);
                ErrorReporter.showError("app", "fail_to_export_matrix.message");
            }
        });
        JButton cancel = new JButton(r.getString("projectview.button.cancel.label"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(export);
        buttons.add(cancel);
        add(new JLabel(r.getString(matrices.isEmpty() ? "ui.matrix_export_dialog.none.label" : "ui.matrix_export_dialog.matrices.label")),
            BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** The dialog over the current project's matrices. */
    public static MatrixExportDialog create(JFrame owner) {
        return new MatrixExportDialog(owner);
    }

    /** The name of the business that owns the matrix. */
    private static String getSheetTitle(RiskControlMatrix matrix) {
        // Two matrices under the same namespace get the same title; writeWorkbook numbers such
        // repeats.
        return matrix.getNamespace() == null ? matrix.getNameString() : matrix.getNamespace().getNameString();
    }

    /**
     * One sheet per matrix: a header row, then a row per risk of the business's activities, the
     * simple states on the diagrams the business owns.
     */
    void writeWorkbook(List chosen, File file) throws IOException {
        MessageResources r = MessageResources.getInstance();
        // Try-with-resources closes both the workbook and the stream, even when writing fails. The
        // file is created or emptied as soon as the stream opens, before any content is written.
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            CellStyle header = book.createCellStyle();
            // One style object is shared by every header cell on every sheet.
            header.setFillForegroundColor(IndexedColors.PALE_BLUE.getIndex());
            header.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            for (Object o : chosen) {
                RiskControlMatrix matrix = (RiskControlMatrix) o;
                // createSafeSheetName replaces characters that sheet names cannot hold and cuts
                // the name to 31 characters. The loop then adds a number for repeats. Example: a
                // first "Sales" stays, and the next two become "Sales (2)" and "Sales (3)".
                String name = WorkbookUtil.createSafeSheetName(getSheetTitle(matrix));
                for (int i = 2; book.getSheet(name) != null; i++) {
                    name = WorkbookUtil.createSafeSheetName(getSheetTitle(matrix) + " (" + i + ")");
                }
                Sheet sheet = book.createSheet(name);
                String[] captions = {r.getString("ui.matrix_export_dialog.activity.label"),
                    r.getString("ui.matrix_export_dialog.risk.label"), r.getString("projectview.item.definition.label")};
                Row row = sheet.createRow(0);
                for (int c = 0; c < captions.length; c++) {
                    row.createCell(c).setCellValue(captions[c]);
                    row.getCell(c).setCellStyle(header);
                }
                // With a null namespace getActivities returns an empty list, so the sheet has only
                // its header row.
                for (Object s : getActivities(matrix.getNamespace())) {
                    for (Object risk : ((USimpleState) s).getRisks()) {
                        // Each risk is appended below the last row. After the header at row 0, the
                        // first risk goes to row 1.
                        row = sheet.createRow(sheet.getLastRowNum() + 1);
                        row.createCell(0).setCellValue(((USimpleState) s).getNameString());
                        row.createCell(1).setCellValue(((Risk) risk).getNameString());
                        row.createCell(2).setCellValue(((Risk) risk).getDefinition());
                    }
                }
                // Sized after all rows exist, so each column's width fits its longest cell.
                for (int c = 0; c < captions.length; c++) {
                    sheet.autoSizeColumn(c);
                }
            }
            book.write(out);
        }
    }

    /**
     * Walks every entity in the store. For each diagram it climbs the namespace chain until it
     * reaches business or runs out, so diagrams owned by business directly or through nested
     * packages all count. Example: a diagram in package P whose namespace is B climbs from P to B
     * and matches. States are collected once each, in the order they are first met.
     */
    private List getActivities(UModelElement business) {
        List states = new ArrayList();
        for (Iterator it = ProjectContext.getCurrentProject().doc.getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            UModelElement ns = e instanceof UDiagram ? ((UDiagram) e).getNamespace() : null;
            // A null business skips the climb and fails the check below, so the result is empty.
            while (business != null && ns != null && ns != business) {
                ns = ns.getNamespace();
            }
            if (business != null && ns == business) {
                for (IUPresentation p : ((UDiagram) e).getPresentations()) {
                    if (p.getModel() instanceof USimpleState && !states.contains(p.getModel())) {
                        states.add(p.getModel());
                    }
                }
            }
        }
        return states;
    }
}
