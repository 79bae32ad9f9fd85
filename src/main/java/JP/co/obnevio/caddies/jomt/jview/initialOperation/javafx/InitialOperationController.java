package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import java.net.URL;

import javafx.scene.input.DragEvent;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import unnamed.ProxySelectorFactory;

/** Drives the start page: loads the online page or the local one, and takes dropped files. */
public class InitialOperationController {

    static final Logger logger = LoggerFactory.getLogger(InitialOperationController.class);

    static {
        // The system's selector is taken before a check can replace the default.
        new ProxySelectorFactory();
    }

    final WebEngine engine;

    /** True once the local page has been loaded. */
    boolean localFileLoaded;

    InitialOperationBridge bridge = new InitialOperationBridge();

    /** Must run on the FX thread. Filters keep dropped files from the page, which would load them. */
    public InitialOperationController( final WebView view ) {
        this.engine = view.getEngine();
        view.addEventFilter(DragEvent.DRAG_OVER, new FileDropHandler(this));
        view.addEventFilter(DragEvent.DRAG_DROPPED, new BridgeDropHandler(this));
    }

    /** Checks the configured address off the FX thread, then loads the online or the local page. */
    public void loadPage() {
        final Thread thread = new Thread(new ConnectionCheckTask(this, AppConfig.getString("diagram.editor.initial_operation.url")));
        thread.setDaemon(true);
        thread.start();
    }

    /** The start page shipped with the program. */
    URL loadLocalFile() {
        return InitialOperationController.class.getResource("/JP/co/obnevio/caddies/jomt/resource/initial_operation.html");
    }
}
