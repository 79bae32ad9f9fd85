/*
 * Opens the dialog for importing requirements from an Excel file, owned by and centred on the main
 * frame. Errors raised while building or showing the dialog are shown to the user instead of
 * propagating.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.ExcelImportDialog;
import JP.co.obnevio.caddies.jomt.jview.RequirementExcelImportDialog;

import javax.swing.JFrame;

import unnamed.BaseCommand;
import unnamed.MainFrameHolder;

/**
 * Excelから要求をインポートするダイアログを表示するコントローラ。
 */
public class ImportRequirementFromExcelCommand extends BaseCommand {

    /**
     * このコントローラを実行する
     */
    @Override
    public void execute() {
        try {
            // The main window must be a MainFrameHolder, and its owner frame must be a JFrame.
            JFrame frame = (JFrame) ((MainFrameHolder) AppContext.WindowContext.getMainWindow().getComponent()).getOwnerFrame();
            ExcelImportDialog dialog = new RequirementExcelImportDialog(frame);
            // The dialog is not packed here, so it is centred at whatever size its constructor
            // set.
            dialog.setLocationRelativeTo(frame);
            dialog.setVisible(true);
        } catch (Exception e) {
            ErrorReporter.showError(e);
        }
    }
}
