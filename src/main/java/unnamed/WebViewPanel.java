package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

import JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx.InitialOperationController;

/** The start page: a web view laid over the whole desktop of the main window. */
public class WebViewPanel {
    private final JDesktopPane desktop;
    private JFXPanel panel;
    private InitialOperationController controller;

    public WebViewPanel(JDesktopPane desktop) {
        this.desktop = desktop;
    }

    /** Call on the Swing thread. */
    public void create() {
        // The web view's HTTP/2 loader gives up on a proxy's 407; the older loader answers it through
        // the Authenticator the connection check sets. Read once, before the first web view loads.
        System.setProperty("com.sun.webkit.useHTTP2Loader", "false");
        panel = new JFXPanel();
        // The page is hidden and shown again; that must not end the FX runtime.
        Platform.setImplicitExit(false);
        panel.setSize(desktop.getSize());
        desktop.add(panel, JLayeredPane.PALETTE_LAYER);
        desktop.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                panel.setSize(desktop.getSize());
            }
        });
        // The scene classes are initialized here first: otherwise the window's JFXPanel.addNotify on
        // this thread and the WebView on the FX thread may initialize them at once and wait on each other.
        new Group();
        Platform.runLater(() -> {
            WebView view = new WebView();
            controller = new InitialOperationController(view);
            panel.setScene(new Scene(view));
        });
    }

    public void show() {
        panel.setSize(desktop.getSize());
        panel.setVisible(true);
    }

    public void hide() {
        panel.setVisible(false);
    }

    /** Checks the connection again and loads the page it allows. */
    public void reload() {
        Platform.runLater(() -> controller.loadPage());
    }
}
