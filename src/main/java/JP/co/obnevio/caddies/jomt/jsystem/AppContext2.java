package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.PreferenceStore;
import JP.co.obnevio.caddies.jomt.jview.swing.SwingJomtWidgetFactory;
import JP.co.obnevio.caddies.jomt.license.LicenseManager;

import com.fenralia.astah.extension.plugin.PluginManager;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Properties;

/** The program's resources, edition and settings folders. */
public class AppContext2 {
    static final String RESOURCE = "/JP/co/obnevio/caddies/jomt/resource/";
    private static final PreferenceStore systemResource = new PreferenceStore(RESOURCE + "SystemResource.properties");
    private static final PreferenceStore preferenceStore = new PreferenceStore(RESOURCE + "UserPreferences.properties");
    private static final PreferenceStore resources = new PreferenceStore(RESOURCE + "Resources.properties");
    private static final PreferenceStore stereotypes = new PreferenceStore(RESOURCE + "Stereotypes.properties");
    private static final KeyBindings keyBindings = new KeyBindings();
    private static final AppContext2 instance = new AppContext2();

    public static AppContext2 getInstance() {
        return instance;
    }

    /** A setting of the user preferences, or null. */
    public String getProperty(String key) {
        return preferenceStore.getProperty(key);
    }

    /** Sets up the context the start reads: the mode, the licence manager, the widget factory. */
    public static void initialize() {
        AppContext.commandLineMode = GraphicsEnvironment.isHeadless();
        AppContext.widgetFactory = SwingJomtWidgetFactory.getInstance();
        AppContext.licenseManager = new LicenseManager();
        AppContext.projectOpener = new ProjectOpener();
        AppContext.pluginManager = PluginManager.getInstance();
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

    /** The program's own names, such as those of the encodings offered. */
    public static PreferenceStore getSystemResources() {
        return systemResource;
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
        return AppContext.AppConfig.getBoolean("view.custom_desktop_color");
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

    /** The texts and resource names of the user interface. */
    public static PreferenceStore getResources() {
        return resources;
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
