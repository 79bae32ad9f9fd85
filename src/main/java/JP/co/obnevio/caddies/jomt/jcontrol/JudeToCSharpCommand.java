/*
 * Makes C# the target of the shared language export command by supplying the C# export tool, the
 * dialog title from the view resources and a C# export dialog over the given targets wrapped in an
 * ExportTargetList.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jcontrol.tools.CSharpExportTool;
import JP.co.obnevio.caddies.jomt.jcontrol.tools.ExportTool;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.CSharpExportDialog;

import java.util.List;

import javax.swing.JFrame;

import unnamed.MultiSelectionDialog;

public class JudeToCSharpCommand extends JudeToLanguageCommand {

    @Override
    protected ExportTool createExportTool(JomtEntityStore entityStore) {
        return new CSharpExportTool(entityStore);
    }

    @Override
    protected String getDialogTitle() {
        // Returns whatever getString gives for the key, with no fallback to the key.
        return AppContext.getViewResources().getString(
            "ui.dialog.export_c_sharp.title");
    }

    @Override
    MultiSelectionDialog createDialog(
        JomtEntityStore entityStore,
        JFrame frame,
        List targets) {

        return new CSharpExportDialog(
            frame,
            new ExportTargetList(targets, entityStore));
    }
}
