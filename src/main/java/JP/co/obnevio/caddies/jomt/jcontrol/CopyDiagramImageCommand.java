/*
 * Copies the selected presentations to the system clipboard as a picture. The argument string
 * picks the exporter, and the default is EMF.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jcontrol.gvml.OoxmlExporter;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

import unnamed.BaseCommand;

/** Copies the selected presentations of the current diagram to the clipboard: "emf" as an EMF picture, "office" as an Office drawing. */
public class CopyDiagramImageCommand extends BaseCommand {
    /**
     * Clipboard flavor with MIME type image/x-emf, delivered as an InputStream.
     */
    public static final DataFlavor EMF = new DataFlavor("image/x-emf; class=java.io.InputStream", "EMF");
    private String format = "emf";

    @Override
    public void setArgumentString(String argument) {
        // Only the exact string "office" selects OoxmlExporter. Any other value, null included,
        // falls back to EMF.
        format = argument;
    }

    @Override
    public void execute() {
        DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
        IUPresentation[] selected = view == null ? new IUPresentation[0] : view.getSelectedPresentations();
        // When no diagram view is open, the array is empty and this message is shown instead.
        if (selected.length == 0) {
            ErrorReporter.showMessage("app", "tell_select_presentation.message");
            return;
        }
        try {
            if ("office".equals(format)) {
                new OoxmlExporter().copyToClipboard(selected, OoxmlExporter.FLAVOR);
            } else {
                new PresentationImageExporter().copyToClipboard(selected, EMF);
            }
        } catch (IOException e) {
            // An export or clipboard failure is reported here and not rethrown.
            ErrorReporter.showException(e);
        }
    }
}
