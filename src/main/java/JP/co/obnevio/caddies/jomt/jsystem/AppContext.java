package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.jomt.jsystem.config.ColorSettings;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.PluginManager;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.FrameController;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ShapePropertyWriter;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.swing.SwingJomtWidgetFactory;
import JP.co.obnevio.caddies.jomt.license.LicenseManager;
import JP.co.obnevio.caddies.jomt.server.ServerManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseApplication;

/** The program-wide context: settings, services and the running application. */
public class AppContext {
    public static UserPreferences preferences;
    public static final AppConfig AppConfig = new AppConfig();
    public static ServerManager serverManager;
    public static SwingJomtWidgetFactory widgetFactory;
    public static LicenseManager licenseManager;
    public static BaseApplication application;
    public static ProjectOpener projectOpener;
    /** The main window and the current diagram view. */
    public static final WindowContext WindowContext = new WindowContext();
    /** The project the window works on. */
    public static final ProjectContext ProjectContext = new ProjectContext();
    public static final FrameController frameController = new FrameController();
    public static PluginManager pluginManager;
    public static Map commandLog = new HashMap();
    public static final CollabService collabService = new CollabService();
    public static final ColorSettings colorSettings = new ColorSettings();
    public static final ChooseModelFileDialog ChooseModelFileDialog = new ChooseModelFileDialog();
    private static String currentDirectory = System.getProperty("user.home");
    private static String lastSelectedPath;
    public static boolean initialized;
    public static boolean buildServerMode;
    static boolean commandLineMode;
    private static boolean embedded;

    /** The folder file dialogs open in: the one the user chose last. */
    public static String getCurrentDirectory() {
        return currentDirectory;
    }

    public static void setCurrentDirectory(String directory) {
        currentDirectory = directory;
    }

    /** Where projects of the collaboration service are chosen: the service's address. */
    public static String getServerDirectory() {
        return AppConfig.getString("collab.service.url");
    }

    /** The tree path a multi-selection dialog showed last, or null. */
    public static String getLastSelectedPath() {
        return lastSelectedPath;
    }

    public static void setLastSelectedPath(String path) {
        lastSelectedPath = path;
    }

    public static void setEmbedded(boolean value) {
        embedded = value;
    }

    public static boolean isEmbedded() {
        return embedded;
    }

    /** The current project, or null. */
    public static Project getProject() {
        return ProjectContext.getCurrentProject();
    }

    /** A run without a display is a command-line run. */
    public static boolean isCommandLineMode() {
        return commandLineMode;
    }

    /** Floating licences come from a licence server, named by the preference license.server. */
    public static boolean isLicenseServerMode() {
        String server = preferences == null ? null : preferences.getString("license.server");
        return server != null && !server.isEmpty();
    }

    public static final ShapePropertyWriter ShapePropertyWriter = new ShapePropertyWriter();
    private static final AppContext context = new AppContext();

    public static AppContext getContext() {
        return context;
    }

    /** The listener that hands mouse events to the current diagram's modes; one that does nothing without a diagram. */
    public MouseListener getDiagramListener() {
        DiagramView view = WindowContext.getCurrentDiagramView();
        return view == null ? new MouseAdapter() { } : view.getDiagramListener();
    }
}
