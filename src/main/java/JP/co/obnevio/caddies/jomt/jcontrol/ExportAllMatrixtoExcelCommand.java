/*
 * Opens the matrix export dialog centred on the application's main frame and reports any exception
 * raised while building or showing it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.MatrixExportDialog;

import javax.swing.JFrame;

import unnamed.BaseCommand;
import unnamed.MainPane;

public class ExportAllMatrixtoExcelCommand extends BaseCommand
{

    @Override
    public void execute()
    {
        try
        {
            // The main window's component must be a MainPane whose frame is a JFrame; otherwise
            // the cast throws, and the exception is reported.
            JFrame parent = (JFrame) ((MainPane) WindowContext
                    .getMainWindow().getComponent()).getFrame();
            MatrixExportDialog exportDialog = MatrixExportDialog
                    .create(parent);
            exportDialog.setLocationRelativeTo(parent);
            exportDialog.setVisible(true);
        }
        catch(Exception ex)
        {
            ErrorReporter.showException(ex);
        }
    }
}
