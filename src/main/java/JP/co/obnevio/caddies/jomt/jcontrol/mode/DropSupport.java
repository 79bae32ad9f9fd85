package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

/** Takes the files of a drop from outside the program. */
public class DropSupport {
    /** Accepts the drop as a copy, reads its file list and completes it. */
    public List getFileList(DropTargetDropEvent e, DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        e.acceptDrop(DnDConstants.ACTION_COPY);
        List files = (List) e.getTransferable().getTransferData(flavor);
        e.dropComplete(true);
        return files;
    }

    public void openProjectFile(DropTargetDropEvent e, File file) {
        AppContext.projectOpener.open(file.getAbsolutePath(), "");
    }
}
