package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.ExportTargetList;
import JP.co.obnevio.caddies.jomt.jcontrol.tools.CSharpExportTool;

import javax.swing.JFrame;

/** The C++ export's choice and options, with the encoding setting of C# source. */
public class CSharpExportDialog extends CPlusExportDialog {
    public CSharpExportDialog(JFrame frame, ExportTargetList targets) {
        super(frame, targets);
    }

    @Override
    protected String getKeyPrefix() {
        return CSharpExportTool.ENCODING_KEY;
    }
}
