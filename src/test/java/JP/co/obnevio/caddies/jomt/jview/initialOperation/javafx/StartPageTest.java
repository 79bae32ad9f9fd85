/*
 * Checks the start page controller, which loads an online page into a JavaFX WebView and falls
 * back to a bundled local page, along with the proxy and login settings applied by
 * ConnectionCheckTask and the hand-off of dropped files to the page bridge. JavaFX is started
 * once, and a Swing WebViewPanel is created first, as the main window does. Each test gets its own
 * home directory and fresh preferences; tearDown restores user.home, the system-proxy property and
 * the default ProxySelector, because ConnectionCheckTask replaces these process-wide defaults.
 * Small HttpServers on the loopback address serve as the online server and the proxy.
 */
package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.TKClipboard;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.web.WebView;
import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.ProxySelectorFactory;
import unnamed.WebViewPanel;

/** Needs a display (Xvfb): the page lives in a JavaFX WebView. */
class StartPageTest {
    /**
     * Port 1 on loopback, a target at which nothing is expected to answer.
     */
    private static final String CLOSED = "http://127.0.0.1:1/";
    /**
     * Captured when the test object is made, so tearDown can put them back.
     */
    private final String home = System.getProperty("user.home");
    private final ProxySelector selector = ProxySelector.getDefault();
    @TempDir
    Path dir;
    WebView view;
    InitialOperationController controller;

    @BeforeAll
    static void startFx() {
        try {
            // startup throws IllegalStateException when JavaFX is already running; that case is
            // ignored.
            Platform.startup(() -> {});
        } catch (IllegalStateException started) {
        }
        // Keeps the JavaFX runtime alive when its last window closes.
        Platform.setImplicitExit(false);
    }

    /** The main window makes its start page first: from then on the pages load as they do there. */
    @BeforeAll
    static void makePageAsTheWindowDoes() throws Exception {
        SwingUtilities.invokeAndWait(() -> new WebViewPanel(new JDesktopPane()).create());
    }

    @BeforeEach
    void setUp() throws Exception {
        System.setProperty("user.home", dir.toString());
        AppContext.preferences = new UserPreferences();
        // The WebView and the controller are made on the JavaFX thread.
        view = fx(WebView::new);
        controller = fx(() -> new InitialOperationController(view));
    }

    @AfterEach
    void tearDown() {
        System.setProperty("user.home", home);
        System.clearProperty("java.net.useSystemProxies");
        ProxySelector.setDefault(selector);
        AppContext.preferences = null;
    }

    /**
     * Runs the job on the JavaFX thread and waits at most 10 seconds; a timeout throws
     * TimeoutException, and a failure in the job comes back as ExecutionException.
     */
    static <T> T fx(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    void awaitPage(String end) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds; String.valueOf turns a null location
        // into "null", so the check never throws.
        for (int i = 0; i < 100 && !String.valueOf(fx(() -> controller.engine.getLocation())).endsWith(end); i++) {
            Thread.sleep(100);
        }
        assertTrue(fx(() -> controller.engine.getLocation()).endsWith(end));
    }

    @Test
    void onlinePageOn200ElseLocalPage() throws Exception {
        // Port 0 picks a free port; the handler answers 200 with no body (-1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String online = "http://127.0.0.1:" + server.getAddress().getPort() + "/start.html";
        AppConfig.setString("diagram.editor.initial_operation.url", online);
        controller.loadPage();
        awaitPage(online);
        // With the server stopped, loading again must fall back to the bundled page and set
        // localFileLoaded.
        server.stop(0);
        controller.loadPage();
        awaitPage("/resource/initial_operation.html");
        assertTrue(controller.localFileLoaded);
    }

    @Test
    void systemProxyWhenAskedForAndAvailableElseConfiguredProxyWithLogin() throws Exception {
        // With system proxies asked for, a run must install the factory's selector; assertSame
        // expects the factory to hand back the same instance each time.
        System.setProperty("java.net.useSystemProxies", "true");
        new ConnectionCheckTask(controller, CLOSED).run();
        assertSame(new ProxySelectorFactory().getProxySelector(), ProxySelector.getDefault());
        assertFalse(ProxySelector.getDefault() instanceof PreconfiguredProxySelector);

        AppConfig.setBoolean("check_latest.use_preconfig", false);
        AppConfig.setBoolean("check_latest.use_proxy", true);
        AppConfig.setString("check_latest.proxy_address", "127.0.0.1");
        AppConfig.setString("check_latest.proxy_port", "9");
        new ConnectionCheckTask(controller, CLOSED).run();
        assertTrue(ProxySelector.getDefault() instanceof PreconfiguredProxySelector);
        assertEquals(InetSocketAddress.createUnresolved("127.0.0.1", 9),
                ProxySelector.getDefault().select(URI.create(CLOSED)).get(0).address());
        assertTrue(Authenticator.getDefault() instanceof ProxyCredentialsAuthenticator);
        // The installed authenticator answers a SERVER request with null, so it gives credentials
        // to proxies only.
        assertNull(Authenticator.requestPasswordAuthentication("127.0.0.1", null, 1, "http", "", "basic",
                URI.create(CLOSED).toURL(), Authenticator.RequestorType.SERVER));
    }

    @Test
    void onlinePageLoadsThroughAProxyThatAsksForALogin() throws Exception {
        // The Basic header value built from the configured name and password, compared with each
        // request's Proxy-Authorization.
        String login = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes());
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            // Without that header the answer is 407 with a Basic challenge; with it, 200, and
            // every method but HEAD gets the page titled "Online".
            boolean in = login.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"));
            boolean body = in && !exchange.getRequestMethod().equals("HEAD");
            byte[] page = "<html><head><title>Online</title></head></html>".getBytes();
            exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
            exchange.sendResponseHeaders(in ? 200 : 407, body ? page.length : -1);
            if (body) {
                exchange.getResponseBody().write(page);
            }
            exchange.close();
        });
        proxy.start();
        String port = String.valueOf(proxy.getAddress().getPort());
        AppConfig.setBoolean("check_latest.use_preconfig", false);
        AppConfig.setBoolean("check_latest.use_proxy", true);
        AppConfig.setString("check_latest.proxy_address", "127.0.0.1");
        AppConfig.setString("check_latest.proxy_port", port);
        AppConfig.setString("check_latest.user_name", "user");
        AppConfig.setString("check_latest.user_password", "secret");
        // The online URL points at the proxy's own port; its handler serves every path.
        AppConfig.setString("diagram.editor.initial_operation.url", "http://127.0.0.1:" + port + "/start.html");
        controller.loadPage();
        // Polls the page title for about ten seconds; the proxy is stopped before the assertion,
        // so a failure does not leave it running.
        for (int i = 0; i < 100 && !"Online".equals(fx(() -> controller.engine.getTitle())); i++) {
            Thread.sleep(100);
        }
        proxy.stop(0);
        assertEquals("Online", fx(() -> controller.engine.getTitle()));
    }

    @Test
    void droppedFileGoesToTheBridge() throws Exception {
        File file = dir.resolve("a.asta").toFile();
        List<String> opened = new ArrayList<>();
        // The bridge is replaced so the test can record each path it receives.
        controller.bridge = new InitialOperationBridge() {
            @Override
            public void openProject(String path) {
                opened.add(path);
            }
        };
        // A dynamic proxy clipboard: hasContent is true only for FILES, getContent gives the one
        // file, getTransferModes gives COPY, and every other method returns null.
        TKClipboard peer = (TKClipboard) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TKClipboard.class},
                (proxy, method, args) -> method.getName().equals("hasContent") ? DataFormat.FILES.equals(args[0])
                        : method.getName().equals("getContent") ? List.of(file)
                : method.getName().equals("getTransferModes") ? Set.of(TransferMode.COPY) : null);
        DragEvent[] events = fx(() -> {
            Dragboard board = DragboardHelper.createDragboard(peer);
            // Lifts the access restriction so handlers can read the board outside a real drag
            // gesture.
            DragboardHelper.setDataAccessRestriction(board, false);
            // DRAG_OVER and then DRAG_DROPPED are fired at the view on the JavaFX thread, and both
            // are returned so their results can be read afterwards.
            DragEvent[] fired = {new DragEvent(DragEvent.DRAG_OVER, board, 0, 0, 0, 0, TransferMode.COPY, null, null, null),
                new DragEvent(DragEvent.DRAG_DROPPED, board, 0, 0, 0, 0, TransferMode.COPY, null, null, null)};
            Event.fireEvent(view, fired[0]);
            Event.fireEvent(view, fired[1]);
            return fired;
        });
        DragEvent over = events[0];
        DragEvent drop = events[1];
        // The over event must be accepted as COPY, the drop must pass the file's absolute path
        // once, and the drop must be marked completed.
        assertEquals(TransferMode.COPY, over.getAcceptedTransferMode());
        assertEquals(List.of(file.getAbsolutePath()), opened);
        assertTrue(drop.isDropCompleted());
    }
}
