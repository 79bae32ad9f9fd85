package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import javax.swing.SwingUtilities;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

/** Hands what reaches the start page to the program: a dropped project file is opened. */
public class InitialOperationBridge {

    public void openProject( final String path ) {
        SwingUtilities.invokeLater(() -> AppContext.projectOpener.open(path, ""));
    }
}
