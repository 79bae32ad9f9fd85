/*
 * Builds a modal dialog that picks a spreadsheet file and imports its first sheet into the current
 * project's entity store. Subclasses give the column captions and take each data row's values.
 * importFile matches the captions against the sheet's first row, ignoring case and outer spaces,
 * then hands every present row below it to importRow inside one transaction. The OK button closes
 * the dialog only when importFile returns true, so a failed import leaves it open for another try.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.MessageResources;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/** Reads the rows of a workbook's first sheet into the current project, finding the columns by the captions in its first row. */
public abstract class ExcelImportDialog extends JDialog {
    /**
     * The chosen path: the browse button starts its chooser from it and OK imports whatever it
     * holds when pressed.
     */
    private final JTextField pathField = new JTextField(30);

    protected ExcelImportDialog(JFrame owner, String titleKey) {
        super(owner, MessageResources.getInstance().getString(titleKey), true);
        MessageResources r = MessageResources.getInstance();
        JButton browse = new JButton(r.getString("ui.excel_import.browse.label"));
        browse.addActionListener(e -> {
            // The chooser opens at the typed path, so a second browse starts where the last one
            // ended.
            JFileChooser chooser = new JFileChooser(pathField.getText());
            chooser.setFileFilter(new FileNameExtensionFilter("Excel", "xls", "xlsx"));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                pathField.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        JButton ok = new JButton(r.getString("projectview.button.ok.label"));
        ok.addActionListener(e -> {
            // The current project must be open here, since its document is read without a null
            // check.
            if (importFile(new File(pathField.getText()), ProjectContext.getCurrentProject().doc)) {
                ErrorReporter.showMessage("app", "excel_import_done.message");
                dispose();
            }
        });
        JButton cancel = new JButton(r.getString("projectview.button.cancel.label"));
        cancel.addActionListener(e -> dispose());
        JPanel file = new JPanel();
        file.add(new JLabel(r.getString("ui.excel_import.file.label")));
        file.add(pathField);
        file.add(browse);
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        // getColumnNames runs during this superclass constructor, before the subclass's own fields
        // are assigned, so it must not rely on them.
        add(new JLabel(r.getString("ui.excel_import.columns.label") + " " + String.join(", ", getColumnNames())), BorderLayout.NORTH);
        add(file, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** The captions of the columns read, in the order importRow gets their values. */
    protected abstract String[] getColumnNames();

    /** Takes one row's values, trimmed, "" for an empty cell, inside the import's transaction. */
    protected abstract void importRow(JomtEntityStore store, String[] values);

    /** Imports every row under the captions in one transaction; false, after telling the user, when nothing was imported. */
    boolean importFile(File file, JomtEntityStore store) {
        String[] names = getColumnNames();
        try (Workbook book = WorkbookFactory.create(file)) {
            Sheet sheet = book.getSheetAt(0);
            // The header is the sheet's first physical row; on an empty sheet it is null, no
            // caption matches, and the missing-columns message is shown.
            Row header = sheet.getRow(sheet.getFirstRowNum());
            DataFormatter formatter = new DataFormatter();
            int[] columns = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                columns[i] = -1;
                // The loop does not stop at a match, so when a caption appears twice the rightmost
                // column wins: "Name" in columns 1 and 4 gives columns[i] = 4.
                for (int c = 0; header != null && c < header.getLastCellNum(); c++) {
                    if (names[i].equalsIgnoreCase(formatter.formatCellValue(header.getCell(c)).trim())) {
                        columns[i] = c;
                    }
                }
                // One missing caption stops the whole import before any transaction starts; the
                // message lists every expected caption, not only the missing one.
                if (columns[i] < 0) {
                    ErrorReporter.showErrorMessage("app", "excel_import_missing_columns.message", new Object[] {String.join(", ", names)});
                    return false;
                }
            }
            store.beginTransaction();
            try {
                // Data starts on the row after the header, and getLastRowNum is inclusive; rows
                // that were never written come back null and are skipped.
                for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                    Row row = sheet.getRow(r);
                    if (row != null) {
                        String[] values = new String[names.length];
                        for (int i = 0; i < names.length; i++) {
                            // A cell is read as the sheet displays it, so a number formatted as
                            // "1,000" arrives as that text rather than as 1000.
                            values[i] = formatter.formatCellValue(row.getCell(columns[i])).trim();
                        }
                        importRow(store, values);
                    }
                }
                store.commitTransaction();
            } catch (RuntimeException e) {
                // A failing row undoes every row imported before it; the rethrow reaches the outer
                // catch, which logs the error and reports a failed import.
                store.abortTransaction();
                throw e;
            }
            return true;
        } catch (Exception e) {
            ErrorReporter.handleException(e);
            ErrorReporter.showError("app", "fail_to_import_excel.message");
            return false;
        }
    }
}
