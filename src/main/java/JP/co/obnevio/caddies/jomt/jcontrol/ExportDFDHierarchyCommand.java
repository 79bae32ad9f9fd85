/*
 * Exports the current activity diagram's nested subactivity states as a tree in a single-sheet
 * .xls workbook, then saves it to a file the user picks. execute builds the whole sheet in memory
 * before any save dialog appears. writeHierarchy recurses into submachine diagrams and gives each
 * nesting level its own pair of ID and name columns; column widths, borders and vertical merges
 * are then added to those rows. The workbook, sheet, diagram and deepest level reached are held in
 * fields shared by these steps, so applyBorders and mergeCells depend on maxLevel and on the rows
 * writeHierarchy left behind. A loop between diagrams, or a hierarchy too deep for the sheet's
 * columns, comes back as a negative return value and stops the export before any file is touched.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DataFlowChecker;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor.HSSFColorPredefined;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.BaseCommand;
import unnamed.FileSaveDialog;

public class ExportDFDHierarchyCommand extends BaseCommand{

    /**
     * Appended to the chosen path in execute when the path does not already end with it.
     */
    protected String getFileExtension(){
        return ".xls";
    }

    /**
     * Passed together with getFileTypeName to the save dialog's file filter.
     */
    protected String getFileType(){
        return "xls";
    }

    protected String getFileTypeName(){
        return "Excel of Microsoft Office 1997-2002";
    }

    /**
     * Data rows start at row 3 because row 0 holds the diagram name and rows 1 and 2 hold the
     * level headers. Each early return happens before anything is created or written on disk.
     */
    @Override
    public void execute() {
        // The open diagram is taken as an activity diagram; createSaveDialog reads this field
        // again for the default file name.
        activityDiagram = (UActivityDiagram)AppContext.projectOpener.getCurrentDiagram();

        FileOutputStream fileOutputStream = null;
        try {
            workbook = new HSSFWorkbook();
            sheet = workbook.createSheet(AppContext.getSheetName());
            // rowSize stays 1 when the diagram has no subactivity states; applyBorders and
            // mergeCells then do nothing, and only the title row is written.
            int rowSize = 1;
            if (DataFlowChecker.getSubactivityStates(activityDiagram).size() > 0) {
                rowSize = writeHierarchy(null, activityDiagram, 3, 0);
            }
            if (rowSize == -1) {
                ErrorReporter.showMessage("app", "fail_to_export_dfd_loop_hierarchy.message");
                return;
            } else if (rowSize == -2) {
                ErrorReporter.showMessage("app", "fail_to_export_dfd_more_than_excel_column.message");
                return;
            } else {
                // Row 0 carries the diagram name across columns 0 to 2.
                sheet.createRow(0).createCell(0).setCellValue(new HSSFRichTextString(activityDiagram.getNameString()));
                sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 2));

                // Level n uses column 2n+1 for the ID and 2n+2 for the name, so with maxLevel 2
                // this sizes columns 1 through 6.
                for (int i = 0; i < maxLevel + 1; i++) {
                    adjustColumnWidth(1 + (2 * i));
                    adjustColumnWidth(1 + (2 * i) + 1);
                }
            }
            // applyBorders must run before mergeCells: it creates a blank cell in every ID and
            // name column of each data row, and mergeCells reads those cells without a null check.
            applyBorders(rowSize);
            mergeCells(rowSize);

            FileSaveDialog dialog = createSaveDialog();
            if (dialog.showDialog()) {
                File file = dialog.getSelectedFile();
                if (file != null) {

                    // An illegal name aborts with an error before any folder or file is created.
                    if (!JomtUtilities.isLegalFileName(file.getName())) {
                        ErrorReporter.showError(
                                "app",
                                "tell_save_fail_illegal_file_name.message");
                        return;
                    }

                    String path = file.getAbsolutePath();
                    // The chosen folder becomes the starting folder of the next save dialog, which
                    // createSaveDialog reads back.
                    AppContext.setCurrentDirectory(file.getParent());
                    // For example, a chosen name of report becomes report.xls, while report.xls is
                    // kept as it is.
                    if (!path.endsWith(getFileExtension())) {
                        path = path + getFileExtension();
                    }
                    File targetFile = new File(path);
                    if (targetFile.exists()) {
                        // A reply of No declines the overwrite and leaves the file untouched.
                        if (ErrorReporter.showConfirm("app",
                                    "confirm_cover_existed_dfd_excel.message") == JOptionPane.NO_OPTION) {
                            return;
                        }
                        // A read-only file is refused only after the user has agreed to overwrite
                        // it.
                        if (!targetFile.canWrite()) {
                            ErrorReporter.showError("app", "read_only.message");
                            return;
                        }
                    } else {
                        // Missing parent folders are created so the stream below can open the
                        // path; this step is skipped when the path has no parent.
                        if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
                            targetFile.getParentFile().mkdirs();
                        }
                        targetFile.createNewFile();
                    }
                    logger.info("file: {}", path);
                    // The stream is opened only after all confirmations, and the finally block
                    // closes it even when write fails.
                    fileOutputStream = new FileOutputStream(path);
                    workbook.write(fileOutputStream);

                    // A reply of Yes opens the written file through its file URL.
                    if (ErrorReporter.showConfirm("app",
                            "confirm_open_dfd_excel.message") == JOptionPane.YES_OPTION) {
                        OpenURLCommand openURLCommand = new OpenURLCommand();
                        try {
                            openURLCommand.setURL(new File(path).toURI().toURL());
                            openURLCommand.execute();
                        } catch (MalformedURLException ex) {
                            ErrorReporter.showError("app", "tell_open_fail.message");
                        }
                    }
                }
            }
        } catch (FileNotFoundException ex) {
            // A path the stream cannot open, such as a folder, gets the export failure message
            // without being logged.
            ErrorReporter.showError("app", "fail_to_export_dfd_hierarchy.message");
        } catch (IOException ex) {
            // Other I/O failures are logged and reported as a failed export.
            logger.error("error has occurred.", ex);
            ErrorReporter.showError("app", "fail_to_export_dfd_hierarchy.message");
        } finally {
            // The stream is still null when no file was chosen or an early return came first, so
            // there is nothing to close.
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    ErrorReporter.handleException(ex);
                }
            }
        }

    }
    
    // Returns the next free row, -1 when a diagram loop is found,
    // -2 when the hierarchy needs more columns than a sheet has.
    private int writeHierarchy(
            List ancestorList,
            UActivityDiagram activityDiagram,
            int rowSize,
            int nest) {
        // maxLevel only grows, so it records the deepest level any branch reaches; later passes
        // style and size that many column pairs.
        if (nest > maxLevel) {
            maxLevel = nest;
        }
        // Level nest writes up to column 2*nest+2, and an .xls sheet has columns 0 to 255. Nest
        // 126 gives 2*127+1 = 255 and passes, while nest 127 gives 257 and returns -2.
        if (2 * (nest + 1) + 1 >= 256) {
            return -2;
        }

        List list = DataFlowChecker.getSubactivityStates(activityDiagram);

        // Header cells are written once per level; later calls at the same level find them already
        // present and change nothing.
        writeHeader(list.size(), nest);

        for (int i = 0; i < list.size(); i++) {
            // Below the top level the same list object is passed down, and each diagram is removed
            // again once its subtree is written, so it holds only the direct ancestors. Each
            // top-level state starts a fresh list.
            List tmpAncestorList = ancestorList;
            // The null that execute passes as ancestorList is replaced here at the top level, so
            // it is never read.
            if (nest == 0) {
                tmpAncestorList = new ArrayList();
            }
            USubactivityState subactivityState = (USubactivityState)list.get(i);

            // The row may already exist because a parent one level up was written on it: the first
            // child shares its parent's row.
            HSSFRow row = sheet.getRow(rowSize);
            if (row == null) {
                row = sheet.createRow(rowSize);
            }

            // A state without the ID tag gets an empty ID cell.
            UTaggedValue taggedValue = subactivityState.getTaggedValue("jude.dfd.id");
            String processID;
            if (taggedValue == null) {
                processID = "";
            } else {
                processID = taggedValue.getValue().getBody();
            }
            // At nest 1 the ID goes to column 3 and the name to column 4.
            row.createCell(2 * nest + 1).setCellValue(
                new HSSFRichTextString(processID));

            String name = getStateName(subactivityState);
            row.createCell((2 * nest + 1) + 1).setCellValue(
                new HSSFRichTextString(name));

            // A state whose submachine diagram has data flow elements is expanded to the right,
            // starting on the same row, and the rows its subtree fills advance rowSize. Any other
            // state ends its row. For example, top-level states A (containing B and C) and D give
            // row 3: A, B; row 4: C; row 5: D.
            if (subactivityState.getSubmachine() != null) {
                UActivityDiagram ad = (UActivityDiagram)(subactivityState.getSubmachine().getDiagram());
                // A diagram already on the current path means the nesting loops back on itself; -1
                // stops the whole export at once.
                if (tmpAncestorList.contains(ad)) {
                    return -1;
                } else {
                    List adList = DataFlowChecker.getDataFlowElements(ad);
                    if (adList.size() > 0) {
                        tmpAncestorList.add(ad);
                        rowSize = writeHierarchy(
                                tmpAncestorList, ad, rowSize, nest + 1);
                        // Negative codes are passed up unchanged through every level.
                        if (rowSize < 0) {
                            return rowSize;
                        }
                        // Removing the diagram after its subtree lets a sibling branch reuse the
                        // same diagram without it being taken for a loop.
                        tmpAncestorList.remove(ad);
                    } else {
                        rowSize++;
                    }
                }
            } else {
                rowSize++;
            }
        }
        return rowSize;
    }

    /**
     * Fills rows 1 and 2 for one level: a merged level title in row 1, and the ID and name
     * captions in row 2. They are outlined in medium borders, with a thin line between the rows
     * and a dashed line between the two captions.
     */
    private void writeHeader(final int writeLength, final int nest) {
        // A diagram with no subactivity states adds no header level.
        if (writeLength == 0) {
            return;
        }

        HSSFRow row = sheet.getRow(1);
        HSSFRow subRow = sheet.getRow(2);

        // Rows 1 and 2 are only ever created together here, so checking row 1 is enough to know
        // that both exist.
        if (sheet.getRow(1) == null) {
            row = sheet.createRow(1);
            subRow = sheet.createRow(2);
        }

        // A cell already present in this level's ID column of row 1 means the level's header was
        // written earlier.
        if (row.getCell(2 * nest + 1) == null) {
            HSSFCell cell1 = row.createCell(2 * nest + 1);
            HSSFCellStyle style1 = workbook.createCellStyle();
            style1.setFillForegroundColor(HSSFColorPredefined.PALE_BLUE.getIndex());
            style1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style1.setBorderLeft(mediumBorder);
            style1.setBorderTop(mediumBorder);
            style1.setVerticalAlignment(VerticalAlignment.TOP);
            cell1.setCellValue(
                    new HSSFRichTextString(headerPrefix + nest));
            cell1.setCellStyle(style1);

            HSSFCell cell2 = row.createCell(2 * nest + 1 + 1);
            HSSFCellStyle style2 = workbook.createCellStyle();
            style2.setFillForegroundColor(HSSFColorPredefined.PALE_BLUE.getIndex());
            style2.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style2.setBorderTop(mediumBorder);
            style2.setBorderRight(mediumBorder);
            style2.setVerticalAlignment(VerticalAlignment.TOP);
            cell2.setCellValue(new HSSFRichTextString(""));
            cell2.setCellStyle(style2);

            HSSFCell cell3 = subRow.createCell(2 * nest + 1);
            HSSFCellStyle style3 = workbook.createCellStyle();
            style3.setFillForegroundColor(HSSFColorPredefined.PALE_BLUE.getIndex());
            style3.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style3.setBorderLeft(mediumBorder);
            style3.setBorderRight(BorderStyle.DASHED);
            style3.setBorderTop(BorderStyle.THIN);
            style3.setBorderBottom(mediumBorder);
            style3.setVerticalAlignment(VerticalAlignment.TOP);
            cell3.setCellValue(new HSSFRichTextString(subHeaderLeft));
            cell3.setCellStyle(style3);

            HSSFCell cell4 = subRow.createCell(2 * nest + 1 + 1);
            HSSFCellStyle style4 = workbook.createCellStyle();
            style4.setFillForegroundColor(HSSFColorPredefined.PALE_BLUE.getIndex());
            style4.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style4.setBorderTop(BorderStyle.THIN);
            style4.setBorderBottom(mediumBorder);
            style4.setBorderRight(mediumBorder);
            style4.setVerticalAlignment(VerticalAlignment.TOP);
            cell4.setCellValue(new HSSFRichTextString(subHeaderRight));
            cell4.setCellStyle(style4);

            // The left, top and right borders set on cell1 and cell2 together outline the merged
            // title block.
            sheet.addMergedRegion(
                new CellRangeAddress(1, 1, (2 * nest) + 1, (2 * nest) + 1 + 1));
        }
    }

    /**
     * Opens in the last used folder with the diagram's file name preselected; execute appends the
     * extension later if the user leaves it off.
     */
    private FileSaveDialog createSaveDialog() {
        String path = AppContext.getCurrentDirectory();
        FileSaveDialog dialog = AppContext.colorSettings.createFileDialog(path, "Save Dialog");
        dialog.addFileFilter(getFileType(), getFileTypeName());

        dialog.setSelectedFile(new File(path + File.separator +
                activityDiagram.getFileNameString()));

        return dialog;

    }

    /**
     * Styles every ID and name cell of data rows 3 to rowSize-1 for levels 0 to maxLevel, creating
     * blank cells where a level has no entry. The first row gets no top border because the
     * header's medium bottom sits above it. Middle rows get a thin top line, and the last row adds
     * a medium bottom. With a single data row (rowSize 4), the last-row styles overwrite the
     * first-row ones.
     */
    private void applyBorders(final int rowSize) {
        // rowSize 1 means no data rows were written.
        if (rowSize == 1) {
            return;
        }

        HSSFCellStyle topStyleLeft = workbook.createCellStyle();
        topStyleLeft.setBorderLeft(mediumBorder);
        topStyleLeft.setVerticalAlignment(VerticalAlignment.TOP);

        HSSFCellStyle topStyleRight = workbook.createCellStyle();
        topStyleRight.setBorderLeft(BorderStyle.DASHED);
        topStyleRight.setBorderRight(mediumBorder);
        topStyleRight.setVerticalAlignment(VerticalAlignment.TOP);

        // Every row from 3 to rowSize-1 exists, because writeHierarchy creates each row before
        // moving rowSize past it.
        HSSFRow row = sheet.getRow(3);
        for (int i = 0; i <= maxLevel; i++) {
            HSSFCell cell = row.getCell(2 * i + 1);
            if (cell == null) {
                cell = row.createCell(2 * i + 1);
            }
            cell.setCellStyle(topStyleLeft);

            cell = row.getCell(2 * i + 1 + 1);
            if (cell == null) {
                cell = row.createCell(2 * i + 1 + 1);
            }
            cell.setCellStyle(topStyleRight);

        }

        HSSFCellStyle normalStyleLeft = workbook.createCellStyle();
        normalStyleLeft.setBorderLeft(mediumBorder);
        normalStyleLeft.setBorderTop(BorderStyle.THIN);
        normalStyleLeft.setVerticalAlignment(VerticalAlignment.TOP);

        HSSFCellStyle normalStyleRight = workbook.createCellStyle();
        normalStyleRight.setBorderLeft(BorderStyle.DASHED);
        normalStyleRight.setBorderRight(mediumBorder);
        normalStyleRight.setBorderTop(BorderStyle.THIN);
        normalStyleRight.setVerticalAlignment(VerticalAlignment.TOP);

        // Middle rows run from 4 to rowSize-2; there are none when only one or two data rows
        // exist.
        for (int i = 4; i < rowSize - 1; i++) {
            for (int j = 0; j <= maxLevel; j++) {
                HSSFRow normalRow = sheet.getRow(i);
                HSSFCell cell = normalRow.getCell(2 * j + 1);
                if (cell == null) {
                    cell = normalRow.createCell(2 * j + 1);
                }
                cell.setCellStyle(normalStyleLeft);

                cell = normalRow.getCell(2 * j + 1 + 1);
                if (cell == null) {
                    cell = normalRow.createCell(2 * j + 1 + 1);
                }
                cell.setCellStyle(normalStyleRight);

            }
        }

        HSSFCellStyle lastStyleLeft = workbook.createCellStyle();
        lastStyleLeft.setBorderLeft(mediumBorder);
        lastStyleLeft.setBorderTop(BorderStyle.THIN);
        lastStyleLeft.setBorderBottom(mediumBorder);
        lastStyleLeft.setVerticalAlignment(VerticalAlignment.TOP);

        HSSFCellStyle lastStyleRight = workbook.createCellStyle();
        lastStyleRight.setBorderLeft(BorderStyle.DASHED);
        lastStyleRight.setBorderRight(mediumBorder);
        lastStyleRight.setBorderTop(BorderStyle.THIN);
        lastStyleRight.setBorderBottom(mediumBorder);
        lastStyleRight.setVerticalAlignment(VerticalAlignment.TOP);

        row = sheet.getRow(rowSize - 1);
        for (int i = 0; i <= maxLevel; i++) {
            HSSFCell cell = row.getCell(2 * i + 1);
            if (cell == null) {
                cell = row.createCell(2 * i + 1);
            }
            cell.setCellStyle(lastStyleLeft);

            cell = row.getCell(2 * i + 1 + 1);
            if (cell == null) {
                cell = row.createCell(2 * i + 1 + 1);
            }
            cell.setCellStyle(lastStyleRight);
        }

    }

    /**
     * For each level, merges each non-empty entry downward over the rows that belong to its
     * subtree. The ID column and the name column become separate regions.
     */
    private void mergeCells(final int rowSize) {
        if (rowSize == 1) {
            return;
        }

        for (int i = 0; i <= maxLevel; i++) {
            int j = 3;
            while (j < rowSize) {
                // These cells exist because applyBorders created them, and a blank cell reads as
                // an empty rich string.
                HSSFCell cell = sheet.getRow(j).getCell(2 * i + 1 + 1);
                if (!cell.getRichStringCellValue().equals(
                        new HSSFRichTextString(""))) {
                    // Suppose A is at level 0 on row 3, row 4 has only C at level 1, and D is on
                    // row 5. At level 0 the run from row 3 stops at D, so count ends at 5 and rows
                    // 3 to 4 are merged. At level 1, B on row 3 is followed directly by C, so no
                    // merge is made.
                    int count = j + 1;
                    while (count < rowSize) {
                        HSSFRow row = sheet.getRow(count);
                        cell = row.getCell(2 * i + 1 + 1);
                        // At level 0 the run continues while the level-0 name is empty. At deeper
                        // levels it continues over rows whose name at this level is empty and
                        // whose names at levels 0 to i-1 are also empty. Any text there ends the
                        // run.
                        if (i != 0
                                || !cell.getRichStringCellValue().equals(
                                        new HSSFRichTextString(""))) {
                            if (i != 0
                                    && cell.getRichStringCellValue().equals(
                                            new HSSFRichTextString(""))) {
                                if (isEmptyColumn(row, i)) {
                                    count++;
                                    continue;
                                } else {
                                    break;
                                }

                            }

                            break;
                        }
                        count++;
                    }
                    // A run of a single row needs no merge.
                    if (count - j > 1) {
                        sheet.addMergedRegion(
                                new CellRangeAddress(j, count - 1,
                                        (2 * i + 1), (2 * i + 1 + 1 - 1)));
                        sheet.addMergedRegion(
                                new CellRangeAddress(j, count - 1,
                                        (2 * i + 1 + 1), (2 * i + 1 + 1)));
                    }
                }
                // Rows inside a merged run have an empty name at this level, so the test above
                // passes over them.
                j++;
            }
        }
    }

    /**
     * True when the name cells of levels 0 to column-1 on this row are all empty.
     */
    private boolean isEmptyColumn(final HSSFRow row, final int column) {
        // Walks from level column-1 down to level 0: for column 2 it reads name columns 4 and then
        // 2, and returns false at the first text found.
        for (int j = 1; j <= column; j++) {
            HSSFCell cell = row.getCell(2 * (column - j) + 1 + 1);
            if (!cell.getRichStringCellValue().equals(
                        new HSSFRichTextString(""))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the column width from its widest content, measured with Java2D in units of the width of
     * a zero in the default font. .xls column widths count in 1/256 of such a character.
     */
    private void adjustColumnWidth(final int columnIndex) {

        final char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        final FontRenderContext frc = new FontRenderContext(null, true, true);

        // Font 0 is the workbook's default font; its zero width is the unit that every measurement
        // below is divided by.
        final HSSFFont defaultFont = workbook.getFontAt((short) 0);
        final AttributedString astr = new AttributedString("" + digits[0]);
        astr.addAttribute(TextAttribute.FAMILY, defaultFont.getFontName());
        astr.addAttribute(TextAttribute.SIZE,
                new Float(defaultFont.getFontHeightInPoints()));
        final TextLayout layout = new TextLayout(astr.getIterator(), frc);
        final int digitWidth = (int) layout.getAdvance();

        double width = -1;
        for (Iterator it = this.sheet.rowIterator(); it.hasNext();) {
            HSSFRow row = (HSSFRow) it.next();

            HSSFCell cell = row.getCell(columnIndex);
            if (cell == null) {
                continue;
            }
            final HSSFCellStyle style = cell.getCellStyle();
            final HSSFFont font = workbook.getFontAt(style.getFontIndex());

            if (cell.getCellTypeEnum() == CellType.STRING) {
                final HSSFRichTextString richTextString = cell.getRichStringCellValue();
                final String[] lines = richTextString
                        .getString().split("\\n");
                for (int i = 0; i < lines.length; i++) {
                    final AttributedString aString = new AttributedString(
                            lines[i] + digits[0]);
                    aString.addAttribute(TextAttribute.FAMILY,
                            font.getFontName());
                    // Lines whose default-charset encoding has more bytes than characters are
                    // measured at size 13 rather than the cell font's size.
                    if (isMultiByte(lines[i])) {
                        aString.addAttribute(TextAttribute.SIZE, new Float(13));
                    } else {
                        aString.addAttribute(TextAttribute.SIZE,
                                new Float(font.getFontHeightInPoints()));
                    }
                    if (font.getBold()) {
                        aString.addAttribute(TextAttribute.WEIGHT,
                                TextAttribute.WEIGHT_BOLD);
                    }

                    // Characters with a non-default font index in the rich text are measured in
                    // that font's family and size.
                    if (richTextString.numFormattingRuns() > 0) {
                        for (int j = 0; j < lines[i].length(); j++) {
                            final short fontIndex = richTextString
                                    .getFontAtIndex(j);
                            if (fontIndex != 0) {
                                final HSSFFont segmentFont = workbook
                                        .getFontAt(fontIndex);
                                aString.addAttribute(TextAttribute.FAMILY,
                                        segmentFont.getFontName(), j, j + 1);
                                aString.addAttribute(TextAttribute.SIZE,
                                        new Float(
                                                segmentFont.getFontHeightInPoints()),
                                        j, j + 1);
                            }
                        }
                    }
                    final TextLayout layout2 = new TextLayout(aString
                            .getIterator(), frc);

                    // width is a running maximum over all lines and rows, counted in zero widths.
                    width = Math.max(width, layout2.getAdvance() / digitWidth);
                }
            } else {
                String sval = null;
                if (cell.getCellTypeEnum() == CellType.NUMERIC) {
                    final String format = workbook.createDataFormat().getFormat(
                            style.getDataFormat());
                    // Quotes are stripped so the cell's Excel format can be passed to
                    // DecimalFormat. General maps to the default DecimalFormat, and a pattern that
                    // DecimalFormat rejects falls back to the plain number.
                    final String formatStr = format.replaceAll("\"", "");
                    final double val = cell.getNumericCellValue();
                    try {
                        final NumberFormat fmt = "General".equals(formatStr) ? new DecimalFormat()
                                : new DecimalFormat(formatStr);
                        sval = fmt.format(val);
                    } catch (Exception e) {
                        sval = "" + val;
                    }
                } else if (cell.getCellTypeEnum() == CellType.BOOLEAN) {
                    sval = String.valueOf(cell.getBooleanCellValue());
                }
                final AttributedString aString = new AttributedString(
                        sval + digits[0]);
                aString.addAttribute(TextAttribute.FAMILY, font.getFontName());
                aString.addAttribute(TextAttribute.SIZE, new Float(font
                        .getFontHeightInPoints()));
                final TextLayout layout2 = new TextLayout(aString.getIterator(),
                        frc);
                width = Math
                        .max(width, layout2.getAdvance() / digitWidth);
            }
            // The width is reapplied after each row with the current maximum, so the last call
            // leaves the widest value. The cap is 255 characters. For example, text 12.5 zero
            // widths wide gives 3200.
            if (width != -1) {
                this.sheet.setColumnWidth(columnIndex,
                        (int) Math.min(width * 256, 255 * 256));
            }
        }
    }

    /**
     * Uses the platform default charset: more bytes than chars means at least one character needed
     * several bytes. Null and empty strings count as single-byte.
     */
    private boolean isMultiByte(String string) {
        if (string == null || "".equals(string)) {
            return false;
        }

        return string.getBytes().length > string.length();
    }

    /**
     * Newlines become spaces so each state name stays on one line in its cell.
     */
    private String getStateName(USubactivityState state) {
        return state.getNameString().replaceAll("\n", " ");
    }
    
    /**
     * These captions are read from AppContext once, when the class is loaded.
     */
    private static final String headerPrefix = AppContext.getLevelHeaderPrefix();
    private static final String subHeaderLeft = AppContext.getIdHeader();
    private static final String subHeaderRight = AppContext.getNameHeader();
    private static final BorderStyle mediumBorder = BorderStyle.MEDIUM;

    /**
     * Per-export state: execute sets workbook, sheet and activityDiagram. writeHierarchy raises
     * maxLevel, which execute, applyBorders and mergeCells then read.
     */
    private HSSFWorkbook workbook;
    private HSSFSheet sheet;
    private int maxLevel;
    private UActivityDiagram activityDiagram;

    private static final Logger logger = LoggerFactory.getLogger(ExportDFDHierarchyCommand.class);
}
