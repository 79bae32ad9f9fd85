/*
 * Asks for a target file, adds .xmi when the name lacks it, and writes the current project's
 * document through an XmiWriter over a UTF-8 stream while the main window shows busy.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import unnamed.BaseCommand;
import unnamed.FileSaveDialog;
import unnamed.XmiWriter;
import unnamed.XmiWriterFactory;

/** Writes the current project as an XMI file that the user chooses. */
public class ExportXMICommand extends BaseCommand {
    /**
     * Holds the absolute path chosen in the last run, with the extension added; subclasses can
     * read it, for example in finish.
     */
    protected String outputFileName;

    @Override
    public void execute() {
        Project project = AppContext.ProjectContext.getCurrentProject();
        if (project == null) {
            return;
        }
        FileSaveDialog dialog = AppContext.colorSettings.createFileDialog(AppContext.getCurrentDirectory(), "Save XMI");
        dialog.addFileFilter("xmi", "XMI files");
        if (!dialog.showDialog()) {
            return;
        }
        outputFileName = dialog.getSelectedFile().getAbsolutePath();
        // The test is case-sensitive, so "model.XMI" becomes "model.XMI.xmi".
        if (!outputFileName.endsWith(".xmi")) {
            outputFileName += ".xmi";
        }
        WindowContext.beginBusy();
        try {
            XmiWriter writer = XmiWriterFactory.create(new OutputStreamWriter(new FileOutputStream(outputFileName), StandardCharsets.UTF_8), true);
            project.doc.writeXMI(writer);
            writer.close();
        } catch (IOException e) {
            ErrorReporter.showException(e);
        } finally {
            // finish runs on success and on failure and ends the busy state begun above, so an
            // override must still call endBusy.
            finish();
        }
    }

    protected void finish() {
        WindowContext.endBusy();
    }
}
