package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.PreferenceStore;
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

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import unnamed.BaseApplication;

/** The program-wide context: settings, services and the running application. */
public class AppContext {
    static final String RESOURCE = "/JP/co/obnevio/caddies/jomt/resource/";
    private static final PreferenceStore systemResource = new PreferenceStore(RESOURCE + "SystemResource.properties");
    private static final PreferenceStore preferenceStore = new PreferenceStore(RESOURCE + "UserPreferences.properties");
    private static final PreferenceStore resources = new PreferenceStore(RESOURCE + "Resources.properties");
    private static final PreferenceStore stereotypes = new PreferenceStore(RESOURCE + "Stereotypes.properties");
    private static final KeyBindings keyBindings = new KeyBindings();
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

    /** The listener that hands mouse events to the current diagram's modes; one that does nothing without a diagram. */
    public MouseListener getDiagramListener() {
        DiagramView view = WindowContext.getCurrentDiagramView();
        return view == null ? new MouseAdapter() { } : view.getDiagramListener();
    }

    public static AppContext getInstance() {
        return context;
    }

    /** A setting of the user preferences, or null. */
    public String getProperty(String key) {
        return preferenceStore.getProperty(key);
    }

    /** Sets up the context the start reads: the mode, the licence manager, the widget factory. */
    public static void initialize() {
        commandLineMode = GraphicsEnvironment.isHeadless();
        widgetFactory = SwingJomtWidgetFactory.getInstance();
        licenseManager = new LicenseManager();
        projectOpener = new ProjectOpener();
        pluginManager = com.fenralia.astah.extension.plugin.PluginManager.getInstance();
    }

    public static PreferenceStore getSystemResource() {
        return systemResource;
    }

    /** The text of key in the resources; the key itself when there is none. */
    public String getString(String key) {
        return resources.getString(key);
    }

    /** The letter of the programming language the edition is made for ("J": Java); "" when none. */
    public static String getLanguage() {
        return systemResource.getProperties().getProperty("product.language", "");
    }

    /** The texts of the windows and dialogs. */
    public static PreferenceStore getViewResources() {
        return resources;
    }

    /** Cancel comes before OK, as on the Mac. */
    public static boolean isReversedButtonOrder() {
        return isMac();
    }

    public static PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    /** The edition letter: J, V, T, U, P, N, B, E or S; the system property product.mode chooses it at start, else the system resource. */
    public static String getMode() {
        return System.getProperty("product.mode", systemResource.getProperty("product.mode"));
    }

    /** The main window's desktop gets the program's own colour instead of the look and feel's. */
    public static boolean isCustomDesktopColor() {
        return AppConfig.getBoolean("view.custom_desktop_color");
    }

    public static KeyBindings getKeyBindings() {
        return keyBindings;
    }

    /** True when files are chosen in the system's own dialog rather than the program's. */
    public static boolean useNativeFileDialog() {
        return AppConfig.getBoolean("file.use_native_dialog");
    }

    public static boolean isMac() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    public static boolean isPluginDisabledByDefault() {
        return Boolean.parseBoolean(systemResource.getProperty("plugin.disabled_by_default"));
    }

    /** The settings folder of earlier versions. */
    public static String getJudePropFolder() {
        return System.getProperty("user.home") + File.separator + ".jomt";
    }

    /** The settings folder of this version, one per edition. */
    public static String getAstahPropFolder() {
        return getJudePropFolder() + File.separator + "edition_" + getMode();
    }

    /** The settings of the program itself. */
    public static Properties getApplicationProperties() {
        return systemResource.getProperties();
    }

    /** Which stereotypes may be drawn as icons, and as which. */
    public static Properties getStereotypeProperties() {
        return stereotypes.getProperties();
    }

    /** The viewer edition (V) only reads projects. */
    public static boolean isReadOnly() {
        return "V".equals(getMode());
    }

    /** The sheet name and the captions of the data-flow hierarchy workbook. */
    public static String getSheetName() {
        return MessageResources.getInstance().getString("ui.export_dfd.sheet.label");
    }

    public static String getLevelHeaderPrefix() {
        return MessageResources.getInstance().getString("ui.export_dfd.level.label");
    }

    public static String getIdHeader() {
        return MessageResources.getInstance().getString("ui.export_dfd.id.label");
    }

    public static String getNameHeader() {
        return MessageResources.getInstance().getString("ui.export_dfd.name.label");
    }
}
