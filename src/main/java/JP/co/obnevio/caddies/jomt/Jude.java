/*
 * Starts the desktop application. main first copies per-mode property and license files from the
 * old properties folder into the newer one. It then launches either a Mac-specific runner named in
 * the system resources or a new instance of this class. start builds the preferences, adjusts
 * Swing fonts and sizes on the event thread, checks the Java VM vendor and version, and schedules
 * runPostStart. runPostStart sets the look and feel and calls runLauncher, whose initializeApp
 * processes arguments, starts plugins, validates the license, opens a project and registers
 * licenses. Static flags carry results between these steps: the copy and move success flags gate
 * launching in main, propFilesCopied clears the license folder preference in start, and
 * launchFinished marks the end of runLauncher.
 */
package JP.co.obnevio.caddies.jomt;

import JP.co.obnevio.caddies.golf.util.AssertUtil;
import JP.co.obnevio.caddies.golf.util.PreferenceStore;
import JP.co.obnevio.caddies.jomt.jcontrol.MacApplicationRunner;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.RenderingSettings;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.JavaVersionChecker;
import JP.co.obnevio.caddies.jomt.jsystem.Launcher;
import JP.co.obnevio.caddies.jomt.jsystem.ProductInfo;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jutil.BackgroundCheckTask;
import JP.co.obnevio.caddies.jomt.jutil.ExitHandler;
import JP.co.obnevio.caddies.jomt.jutil.GlobalExceptionHandler;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;
import JP.co.obnevio.caddies.jomt.jutil.SwingTaskRunner;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.HtmlMessageDialog;
import JP.co.obnevio.caddies.jomt.jview.swing.SwingJomtWidgetFactory;
import JP.co.obnevio.caddies.jomt.license.LicenseProvider;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.util.ChangesPropagator;
import JP.co.obnevio.caddies.uml.util.ExObservable;

import com.fenralia.astah.extension.plugin.PluginManager;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.BaseApplication;
import unnamed.Bootstrap;
import unnamed.DrawingOptions;
import unnamed.ElapsedTimeLogger;
import unnamed.License;
import unnamed.LicenseRegistry;
import unnamed.MacSupport;

/**
 * Combines static file-migration helpers, used by main before any instance exists, with the
 * instance launch sequence built on BaseApplication.
 */
public class Jude extends BaseApplication {

    static {
        // Static initializers run in textual order, so Bootstrap.init runs before the logger and
        // launcher fields below are assigned.
        Bootstrap.init();
    }

    /**
     * Set in runLauncher's finally block; read through isLaunchFinished. It is not reached on the
     * System.exit paths, because System.exit does not return.
     */
    private static boolean launchFinished = false;
    /**
     * Starts true and is cleared by copyFile when a move fails; main does not start the
     * application while it is false.
     */
    private static boolean movePropSucceeded = true;
    /**
     * Starts true and is cleared by copyFile when a copy fails; main checks it together with
     * movePropSucceeded before launching.
     */
    private static boolean copyPropSucceeded = true;
    /**
     * When true and no project file is found in the arguments, openFileFromArgs returns without
     * creating a new project; subclasses may set it.
     */
    protected static boolean skipFileOpen = false;

    /**
     * Set only in mode "P", when the copy of JudeP.properties gets past its checks; start then
     * clears the "license.folder" preference.
     */
    private static boolean propFilesCopied = false;
    private static Logger logger = LoggerFactory.getLogger(Jude.class);

    /**
     * Timing starts in main and stops with the same label at the end of initializeApp, so it spans
     * the whole launch.
     */
    private static final ElapsedTimeLogger logWrapper = new ElapsedTimeLogger(logger);

    /**
     * Shared launcher whose processArguments is the first step of initializeApp.
     */
    private static final Launcher launcher = Launcher.getInstance();

    /**
     *  Application launch method.
     *
     *  @param args Command line parameters(array of string)
     */
    public static void main(String args[]) {

        // ログによる動作の起動確認
        logWrapper.start("start astah.");

        // Blocks main until the runner has executed this empty task on its thread, so the
        // initialization below only starts after that round trip completes.
        try {
            SwingTaskRunner.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        } catch (final Exception ex) {
            // Any failure, including interruption, becomes an unchecked exception with the
            // original as cause, and main ends before AppContext is initialized.
            throw new RuntimeException(ex.getMessage(), ex);
        }
        // Must run before the plugin property and mode checks below, because both read AppContext.
        AppContext.initialize();

        final String pluginEnabledProperty = System.getProperty("astah.plugin.enabled");
        // Plugins are on by default unless the property already has a non-empty value (even
        // "false") or AppContext disables them by default.
        if ((pluginEnabledProperty == null || pluginEnabledProperty.equals("")) && !AppContext.isPluginDisabledByDefault()) {
            System.setProperty("astah.plugin.enabled", "true");
        }

        // The Mac branch performs the same migration as the else branch, but launches through a
        // runner class named by the system resources instead of new Jude().
        if (AppContext.isMac()) {
            final PreferenceStore systemResource = AppContext.getSystemResource();
            if (systemResource != null) {
                try {
                    final String mode = AppContext.getMode();
                    // Only these four modes copy files (the source is kept). For example, mode "T"
                    // copies JudeT.properties, MindMapPropT.properties and the three license files
                    // into the folder just created.
                    if (mode.equals("J") || mode.equals("U") || mode.equals("P")
                            || mode.equals("T")) {
                        copyPropFiles(AppContext.getJudePropFolder(),
                                createAstahPropFilesFolder());
                    }
                    // Either flag being false means copyFile has already shown an error dialog, so
                    // main stops without launching.
                    if (!movePropSucceeded || !copyPropSucceeded) {
                        return;
                    }

                    // Mac OS X specific launcher
                    final Class<?> clazz = Class.forName(systemResource.getProperty("jude.mac_application_runner"));
                    final MacApplicationRunner macRunner = (MacApplicationRunner) clazz.newInstance();
                    AppContext.setEmbedded(false);
                    // The runner's application is started with the same arguments; main ends after
                    // this call either way.
                    if (!macRunner.getApplication().start(args)) {
                    	return;
                    }

                } catch (final Exception e) {
                    // Any failure in copying or runner creation is only logged, and main ends
                    // without starting the application.
                    logger.error("error has occurred.", e);
                }
            }
        }
        else {
            // Non-Mac path: it migrates the same files, then starts a Jude instance directly.
            final String mode = AppContext.getMode();
            if (mode.equals("J") || mode.equals("U") || mode.equals("P")
                    || mode.equals("T")) {
                copyPropFiles(AppContext.getJudePropFolder(),
                        createAstahPropFilesFolder());
            }
            // Launches only if neither the copy nor a move reported a failure.
            if (movePropSucceeded && copyPropSucceeded) {

                AppContext.setEmbedded(false);
                // The result of start is not acted on; false only means start stopped before
                // scheduling runPostStart.
                if (!(new Jude()).start(args)) {
                }
            }

        }
    }

    /**
     * Move variant: each file is deleted from the old folder after it is copied.
     */
    public static void movePropFiles(final String oldPropDir, final String newPropDir) {
        movePropFiles(oldPropDir, newPropDir, true);
    }

    /**
     * Copy variant: the old folder's files are left in place.
     */
    public static void copyPropFiles(final String oldPropDir, final String newPropDir) {
        movePropFiles(oldPropDir, newPropDir, false);
    }

    /**
     * Chooses file names by mode, then adds mode-specific extras: description files for "U",
     * collaboration files for "P", and license files for "P", "B", "N" and "T". A mode not listed
     * does nothing. Each moveFile call skips a file silently when the source is missing or already
     * exists at the destination.
     */
    public static void movePropFiles(final String oldPropDir, final String newPropDir, final boolean move) {
        final String mode = AppContext.getMode();
        if (mode.equals("J")) {
            moveFile(oldPropDir + File.separator + "Jude.properties", newPropDir, move);
        }
        else if (mode.equals("V")) {
            moveFile(oldPropDir + File.separator + "JudeV.properties", newPropDir, move);
        }
        else if (mode.equals("T")) {
            moveFile(oldPropDir + File.separator + "JudeT.properties", newPropDir, move);
            moveFile(oldPropDir + File.separator + "MindMapPropT.properties", newPropDir, move);
        }
        else if (mode.equals("U")) {
            // mode U has no main properties file to move
        }
        else if (mode.equals("P")) {
            // Only a copy (move false) that returns true sets propFilesCopied. A true result means
            // copyFile got past all of its skip checks.
            if (moveFile(oldPropDir + File.separator + "JudeP.properties", newPropDir, move) && !move) {
            	propFilesCopied = true;
            }
            moveFile(oldPropDir + File.separator + "MindMapPropP.properties", newPropDir, move);
        }
        else if (mode.equals("N")) {
            moveFile(oldPropDir + File.separator + "JudeN.properties", newPropDir, move);
            moveFile(oldPropDir + File.separator + "MindMapPropN.properties", newPropDir, move);
        }
        else if (mode.equals("B")) {
            moveFile(oldPropDir + File.separator + "JudeB.properties", newPropDir, move);
            moveFile(oldPropDir + File.separator + "MindMapPropB.properties", newPropDir, move);
        }
        else if (mode.equals("E")) {
            moveFile(oldPropDir + File.separator + "JudeE.properties", newPropDir, move);
            moveFile(oldPropDir + File.separator + "MindMapPropE.properties", newPropDir, move);
        }
        else if (mode.equals("S")) {
            moveFile(oldPropDir + File.separator + "JudeS.properties", newPropDir, move);
        }

        if (mode.equals("U")) {
            moveUcDescriptionFiles(oldPropDir, newPropDir, move);
        }
        else if (mode.equals("P")) {
            moveCollaborationFiles(oldPropDir, newPropDir, move);
        }

        // Only these four modes migrate license files.
        if (mode.equals("P") || mode.equals("B") || mode.equals("N") || mode.equals("T")) {
            moveLicenseFiles(oldPropDir, newPropDir, move);
        }
    }

    /**
     * Maps the mode to its license file names in the old folder; each file keeps its name in the
     * new folder.
     */
    private static void moveLicenseFiles(final String oldPropDir, final String newPropDir, final boolean move) {
        String dir = oldPropDir;
        final String mode = AppContext.getMode();

        if (mode.equals("J")) {
            moveFile(dir + File.separator + "JUDE_License_User_Community.xml", newPropDir, move);
        }
        else if (mode.equals("T")) {
            moveFile(dir + File.separator + ".jtep", newPropDir, move);
            moveFile(dir + File.separator + ".jtbp", newPropDir, move);
            moveFile(dir + File.separator + ".jtls", newPropDir, move);
        }
        else if (mode.equals("B")) {
            moveFile(dir + File.separator + "JUDE_License_User_Biz.xml", newPropDir, move);
        }
        else if (mode.equals("U")) {
            // mode U has no license file to move
        }
        else if (mode.equals("P")) {
            String professionalLicenseFile = dir + File.separator + "JUDE_License_User_Professional.xml";
            // The old professional license is migrated only when the new-named
            // astah_professional_license.xml is absent from the destination and the old folder is
            // not the user's home directory.
            if (!(new File(newPropDir + File.separator + "astah_professional_license.xml")).exists() &&
                    !System.getProperty("user.home").equals(dir)) {
                moveFile(professionalLicenseFile, newPropDir, move);
            }
        }
        else if (mode.equals("N")) {
            moveFile(dir + File.separator + "JUDE_License_User_Professional_for_MODEREA.xml", newPropDir, move);
        }
        else if (mode.equals("E")) {
            moveFile(dir + File.separator + "JUDE_License_User_Enterprise.xml", newPropDir, move);
        }
        else if (mode.equals("S")) {
            moveFile(dir + File.separator + "JUDE_License_User_Server.xml", newPropDir, move);
        }
    }

    private static void moveUcDescriptionFiles(final String oldPropDir, final String newPropDir, final boolean move) {
        moveFile(oldPropDir + File.separator + "UCDescriptionProp.properties", newPropDir, move);
    }

    /**
     * Mode "P" migrates four files. The custom property definitions file is the only one renamed
     * on the way, through copyFile's fileName argument.
     */
    private static void moveCollaborationFiles(final String oldPropDir, final String newPropDir, final boolean move) {
        moveFile(oldPropDir + File.separator + "Collaboration.properties", newPropDir, move);
        moveFile(oldPropDir + File.separator + "UCDescriptionProp.properties", newPropDir, move);
        // The file lands as astah_customproperty_def.properties instead of keeping its old name.
        copyFile(oldPropDir + File.separator + "jude_customproperty_def.properties", newPropDir, "astah_customproperty_def.properties", move);
        moveFile(oldPropDir + File.separator + "ActivityTemplatePropP.properties", newPropDir, move);
    }

    /**
     * Returns false without touching anything when the source path is empty, missing or a
     * directory, when the destination folder is empty or is an existing file, or when the target
     * file already exists. Otherwise it copies the bytes, deletes the source when move is true,
     * and returns true. Errors during the copy show a message and clear the success flag that
     * matches move.
     */
    private static boolean copyFile(String sourcePath, String destinationFolder, String fileName, boolean move) {

        File source = new File(sourcePath);
        File dest = new File(destinationFolder);

        // The empty-path check runs first; the exists check then covers paths that name nothing on
        // disk.
        if (sourcePath.length() == 0 || !source.exists()) {
            return false;
        }

        if (source.isDirectory()) {
            return false;
        }

        if (destinationFolder.length() == 0) {
            return false;
        }

        // The destination must be a folder path; a path naming an existing regular file is
        // refused.
        if (dest.isFile() && dest.exists()) {
            return false;
        }

        String destinationFilePath = null;

        // An empty fileName keeps the source's name, and a separator is added only when the folder
        // lacks a trailing one. For example, "/x/new/" plus Jude.properties gives
        // "/x/new/Jude.properties".
        if (dest.isDirectory() && fileName.equals("")) {
            String sourceFileName = source.getName();
            if (destinationFolder.endsWith(File.separator)) {
                destinationFilePath = destinationFolder + sourceFileName;
            }
            else {
                destinationFilePath = destinationFolder + File.separator + sourceFileName;
            }
        }
        else {
            destinationFilePath = destinationFolder + File.separator + fileName;
        }

        File destinationFile = new File(destinationFilePath);

        // Existing files are never overwritten, so a second launch leaves already migrated files
        // untouched.
        if (destinationFile.exists()) {
            return false;
        }

        logger.debug("source: {}", sourcePath);
        logger.debug("dest: {}", destinationFilePath);

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(destinationFile);

            // Writes only the count returned by each read, so a final partial block of, say, 1000
            // bytes is not padded to 4096.
            byte[] buf = new byte[4096];
            int i = 0;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }

            if (fos != null) {
                fos.close();
            }
            fis.close();

            // The source is deleted only after both streams are closed, so a failed write leaves
            // the original in place.
            if (move) source.delete();
        } catch (IOException ex) {
            // This runs from main before start, so the Swing widget factory and ErrorReporter are
            // set up here before the failure message is shown.
            AppContext.widgetFactory = SwingJomtWidgetFactory.getInstance();
            ErrorReporter.initialize();
            ErrorReporter.showErrorMessage("app", "tell_move_properties_fail.message", new String[] {ex.getMessage()});

            // Clears the flag for the operation that failed, which makes main stop before
            // launching.
            if (move) {
                movePropSucceeded = false;
            }
            else {
                copyPropSucceeded = false;
            }
        } catch (Exception ex1) {
            // Any other exception is shown with its raw message and clears the same flags.
            AppContext.widgetFactory = SwingJomtWidgetFactory.getInstance();
            ErrorReporter.initialize();
            ErrorReporter.showMessage("app", ex1.getMessage());

            if (move) {
                movePropSucceeded = false;
            }
            else {
                copyPropSucceeded = false;
            }
        }

        return true;
    }

    /**
     * An empty fileName tells copyFile to keep the source file's name.
     */
    private static boolean moveFile(String sourcePath, String destinationFolder, boolean move) {
        return copyFile(sourcePath, destinationFolder, "", move);
    }

    /**
     * Creates the properties folder (not in mode U).
     * @return the properties folder
     */
    public static String createJUDEPropFilesFolder() {
        final String folder = AppContext.getJudePropFolder();

        // Mode "U" gets no folder created. The path is returned either way, and the result of
        // mkdirs is not checked.
        if (!AppContext.getMode().equals("U")) {
            final File dirFile = new File(folder);
            dirFile.mkdirs();
        }
        return folder;
    }

    /**
     * Creates the newer properties folder, including any parents, and returns its path; main uses
     * it as the destination of copyPropFiles.
     */
    public static String createAstahPropFilesFolder() {
        final String folder = AppContext.getAstahPropFolder();
        final File dirFile = new File(folder);
        dirFile.mkdirs();
        return folder;
    }

    /**
     * Returns true when the warning is hidden by preference, the vendor is supported, or no
     * interactive user is present. Otherwise it asks the user: Yes continues once, No continues
     * and hides the warning from then on, and Cancel returns false so start stops.
     */
    private static boolean confirmJavaVmVendor() {
        boolean hidingJavaVmVendorWarning =
                AppContext.preferences.getFlag("basic.hide_java_vm_vendor_warning");
        if (hidingJavaVmVendorWarning) return true;
        if (JavaVersionChecker.isSupportedVendor()) return true;
        String vendorWarning = JavaVersionChecker.getVendorWarning();
        // Command-line and build-server runs cannot answer a dialog, so the warning and an implied
        // "YES" are logged instead.
        boolean buildServerUse = AppContext.isCommandLineMode() || AppContext.buildServerMode;
        if (buildServerUse) {
            logger.info(vendorWarning);
            logger.info("YES");
            return true;
        }
        else {
            // Closing the dialog returns CLOSED_OPTION, which falls into the final else and counts
            // as Cancel.
            int answer = JOptionPane.showConfirmDialog(
                    null,
                    vendorWarning,
                    "Java VM Vendor",
                    JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                return true;
            }
            else if (answer == JOptionPane.NO_OPTION) {
                // Stored in preferences, so later launches return early at the first check.
                AppContext.preferences.setBoolean("basic.hide_java_vm_vendor_warning", true);
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * An unsupported version always makes this return false, which ends start. Only how the
     * message is delivered depends on the mode.
     */
    private static boolean checkJavaVersion() {
        if (JavaVersionChecker.isSupportedVersion()) return true;

        String message = JavaVersionChecker.getVersionError();

        // Without an interactive user the error is logged; otherwise it is shown in a modal error
        // dialog.
        boolean buildServerUse = AppContext.isCommandLineMode() || AppContext.buildServerMode;
        if (buildServerUse) {
            logger.info(message);
        }
        else {
            JOptionPane.showMessageDialog(
                    null,
                    message,
                    "Java Version",
                    JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

    /**
     * The background check runs on its own unnamed thread, and only when a user session is
     * present.
     */
    private void startBackgroundTask() {
        boolean notRunOnBuildServer = !(AppContext.isCommandLineMode() || AppContext.buildServerMode);
        if (notRunOnBuildServer) {
            Thread backGroundThread = new Thread(new BackgroundCheckTask());
            backGroundThread.start();
        }
    }

    /**
     * Runs on the caller's thread. It logs, resets AppContext state, adjusts Swing defaults on the
     * event thread, runs the Java checks, and only then schedules the rest of the launch. A false
     * return means a Java check stopped the launch.
     */
    public boolean start(final String args[]) {
    	logStartupBanner();
    	logStartupArgs(args);

        // Initialization is marked incomplete at the start of every launch; this method does not
        // set it back.
        AppContext.initialized = false;

        AppContext.preferences = new UserPreferences();
        // After mode "P" copied its properties this run, the stored license folder in the fresh
        // preferences is blanked.
        if (propFilesCopied) {
        	AppContext.preferences.setString("license.folder", "");
        }

        AppContext.serverManager = new JP.co.obnevio.caddies.jomt.server.ServerManager();

        // The system property is set before checkJavaVersion runs below.
        if (Arrays.asList(args).contains("-nojvchk")) {
            System.setProperty("check_jvm_version", "false");
        }

        try {
            // All UI-default changes run together on the event thread, before any dialog from the
            // Java checks is shown.
            SwingTaskRunner.invokeAndWait(new Runnable() {
                public void run() {
                    // Runs before scaleFonts, so the replaced title font is scaled along with the
                    // rest.
                    adjustTitleFont();
                    final double scale = computeUiScale();
                    applyScaleToUiDefaults(scale);
                    scaleFonts(scale);
                }
            });
        } catch (final Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
        // The vendor check comes first, so a user who cancels it never sees the version error.
        if (!confirmJavaVmVendor()) {
            return false;
        }
        if (!checkJavaVersion()) {
            return false;
        }

        final boolean isMac = AppContext.isMac();
        // Mac integration is installed only when a display is available.
        if (isMac && !GraphicsEnvironment.isHeadless()) {
            MacSupport.getInstance().install();
        }

        // The knob size is read from preferences (with its default) and applied before the
        // launcher runs.
        JomtUtilities.setKnobSize(AppContext.preferences.getIntWithDefault("diagram.editor.knob_size"));

        // runPostStart only schedules work, so start returns true before initialization has
        // finished.
        runPostStart(args);
        return true;
    }

    /**
     * Each size is ceil(default × scale). For scale 1.25: divider 10 becomes 12.5, rounded up to
     * 13; tree row height 18 becomes 22.5, rounded to 23; one-touch button 6 becomes 7.5, rounded
     * to 8.
     */
    private void applyScaleToUiDefaults(final double scale) {
        final int defaultSplitPaneOneTouchButtonSize = 6;
        final int defaultSplitPaneOneTouchButtonOffset = 2;
        final int defaultSplitPaneDividerSize = 10;
        final int defaultTreeRowHeight = 18;
        final int defaultTreeLeftChildIndent = 7;
        final int defaultTreeRightChildIndent = 13;

        // Math.ceil rounds up, so no size ever shrinks, because scale is never below 1.0.
        UIManager.put(
                "SplitPane.oneTouchButtonSize",
                new Integer(
                        (int) Math.ceil(defaultSplitPaneOneTouchButtonSize * scale)));
        UIManager.put(
                "SplitPane.oneTouchButtonOffset",
                new Integer(
                        (int) Math.ceil(defaultSplitPaneOneTouchButtonOffset * scale)));
        UIManager.put("SplitPane.dividerSize",
                new Integer(
                        (int) Math.ceil(defaultSplitPaneDividerSize * scale)));
        UIManager.put("Tree.rowHeight",
                new Integer(
                        (int) Math.ceil(defaultTreeRowHeight * scale)));
        UIManager.put("Tree.leftChildIndent",
                new Integer(
                        (int) Math.ceil(defaultTreeLeftChildIndent * scale)));
        UIManager.put("Tree.rightChildIndent",
                new Integer(
                        (int) Math.ceil(defaultTreeRightChildIndent * scale)));
    }

    /**
     * Never returns less than 1.0. Look-and-feels with default font sizes give exactly 1.0.
     * Auto-adjusting ones derive the scale from the label font: a GTK label of 18 gives 18/15 =
     * 1.2, and another label of 11 gives 11/12, raised to 1.0. Otherwise the "jude.system_scale"
     * preference is taken as a percent, so 150 gives 1.5.
     */
    private double computeUiScale() {
        if (JomtUtilities2.isDefaultFontSizeLookAndFeels()) {
            return 1.0;
        }
        else if (JomtUtilities2.isAutoAdjustScaleLookAndFeels()) {
            Font labelFont = Font.class.cast(UIManager.get("Label.font"));
            int labelFontSize = labelFont.getSize();
            logger.debug("Label font size is {}.", labelFontSize);
            // GTK uses 15 as its base size, the others use 12.
            if (JomtUtilities2.isGtkLookAndFeel()) {
                final double metalGtkFontSize = 15.0;
                return Math.max(1.0, labelFontSize / metalGtkFontSize);
            }
            else {
                final double defaultFontSize = 12.0;
                return Math.max(1.0, labelFontSize / defaultFontSize);
            }
        }
        else {
            // Integer preference divided by 100.0, so 125 becomes 1.25 and anything under 100
            // becomes 1.0.
            return Math.max(1.0, AppContext.preferences.getInt("jude.system_scale") / 100.0);
        }
    }

    /**
     * Replaces the internal-frame title font with the plain "Dialog" family at the same size.
     */
    private void adjustTitleFont() {
        Font titleFont =
            Font.class.cast(UIManager.get("InternalFrame.titleFont"));
        UIManager.put(
                "InternalFrame.titleFont",
                new Font("Dialog", Font.PLAIN, titleFont.getSize()));
    }

    /**
     * Auto-adjusting look-and-feels are skipped: their scale was derived from their own font size,
     * and scaling those fonts again would enlarge them twice.
     */
    private void scaleFonts(final double scale) {
        if (JomtUtilities2.isAutoAdjustScaleLookAndFeels()) {
            return;
        }
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        // Iterates over a copy of the keys so the puts inside the loop cannot disturb the
        // iteration.
        Set<?> keys = new HashSet<Object>(defaults.keySet());
        for (Object key : keys) {
            if (UIManager.get(key) instanceof Font) {
                Font font = (Font) UIManager.get(key);
                // Each font keeps its name and style and is rounded up in size; for example, 13 at
                // scale 1.25 becomes 16.25, rounded to 17.
                UIManager.put(
                        key,
                        new Font(
                                font.getName(),
                                font.getStyle(),
                                (int) Math.ceil(font.getSize() * scale)));
            }
        }
    }

    /**
     * Builds one log line of the form "#### === <product> / <licensee> ====...", where the
     * licensee part appears only when it is non-empty.
     */
    private static void logStartupBanner() {
    	StringBuffer startupBanner = new StringBuffer();
        startupBanner.append("#### === ");
        startupBanner.append(ProductInfo.getProductName());
        String customerName = ProductInfo.getLicenseeName();
		// An empty licensee name leaves out the " / " separator as well.
		if (!customerName.isEmpty()) {
        	startupBanner.append(" / ");
        	startupBanner.append(customerName);
        }
		startupBanner.append(" ==============================");
        logger.info(startupBanner.toString());
	}

	/**
	 * Logs the program arguments and the JVM input arguments as two separate lines.
	 */
	private void logStartupArgs(final String[] args) {
        logger.info("start program args {}", Arrays.toString(args));

        // The input arguments are the JVM options, not the program arguments.
        RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
        List<String> arguments = runtimeMXBean.getInputArguments();
        logger.info("start vm args {}", Arrays.toString(arguments.toArray(new String[0])));
    }

    /**
     * Runs the look-and-feel setup and the launcher together on the event thread, after start has
     * returned.
     */
    private void runPostStart(final String[] args) {
        SwingTaskRunner.invokeLater(new Runnable() {
            public void run() {
                setLookAndFeel();

                runLauncher(args);
            }
        });
    }

    /**
     * The launch either completes normally, exits with status 0 when initializeApp returns false,
     * or exits with status -1 after any Throwable.
     */
    final void runLauncher(final String[] args) {
        try {

        	// The handler is installed on the thread running the launcher, which is the event
        	// thread when called from runPostStart.
        	Thread.currentThread().setUncaughtExceptionHandler(new GlobalExceptionHandler());

            // initializeApp returns false only when license validation fails.
            if (!initializeApp(args)) {
                AppContext.getMode();
                if (AppContext.isCommandLineMode()) {
                	logger.warn("No license for astah. Please put astah license.");
                }
                ExitHandler.prepareExit();
                System.exit(0);
            }
        }
        catch (final Throwable ex) {
            // Logged first, so the error reaches the log even when no display is available for the
            // dialogs.
            logger.error("error has occurred.", ex);
            if (!GraphicsEnvironment.isHeadless()) {
                ErrorReporter.showException(ex);
                HtmlMessageDialog.showMessageDialog(null,
                        "An exception has occurred when launching astah*.<br><a href=\"http://support.example/where-is-logfile.var\">Please send a bug report with the error log.</a>",
                        "ERROR",
                        JOptionPane.ERROR_MESSAGE);
            }

            // ExitHandler is given a chance to prepare before the JVM stops with a failure status.
            ExitHandler.prepareExit();
            System.exit(-1);
        }
        finally {
            // Reached whenever this method returns normally or by exception, but not after
            // System.exit.
            launchFinished = true;
        }
    }

    /**
     * Returns at once when no plugin exists. Otherwise PluginStartTask runs on a thread named
     * "starting plugin", concurrently with the rest of initializeApp.
     */
    private void startPlugins(final String[] args) {
        final PluginManager pluginManager = PluginManager.getInstance();
        if (pluginManager.hasNotPlugin()) {
            return;
        }
        // The task receives this application and the original arguments.
        final PluginStartTask initializationTask =
            new PluginStartTask(this, pluginManager, args);
        final Thread pluginInitializationThread =
            new Thread(initializationTask);
        pluginInitializationThread.setName("starting plugin");
        pluginInitializationThread.start();
    }

    /**
     * Order matters. The arguments are processed before plugins start. The sample opens before the
     * first-run flag is cleared. Project management is initialized before a file is opened.
     * Licenses are registered after the project is opened.
     */
    private boolean initializeApp(final String[] args) {
        launcher.processArguments(args);
        // Plugins are started only when enabled, which main arranges through the
        // "astah.plugin.enabled" property.
        final boolean needPlugins = JomtUtilities2.isPluginEnabled();
        if (needPlugins) {
            startPlugins(args);
        }

        // Needs the preferences created in start.
        initAntiAliasing();

        // A failed license check ends initialization here; runLauncher then exits with status 0.
        if (!AppContext.licenseManager.validate()) return false;

        // It runs before basic.first_run_flag is cleared below, so the sample opens only on a
        // first launch with a display.
        final boolean showSampleOnFirstRun = (!GraphicsEnvironment.isHeadless() && !AppContext.isCommandLineMode());
        if (showSampleOnFirstRun) {
            showSampleOnFirstRun();
        }

        // Either preference restores the saved command log into AppContext and starts the
        // background check.
        if (AppContext.preferences.getFlag("check_latest.at_launching")
                || AppContext.preferences.getFlag("jude.report_command_log")) {
            final Map commandLog = JomtUtilities2.restoreCommandLog();
            if (commandLog != null) {
                AppContext.commandLog.putAll(commandLog);
            }
            startBackgroundTask();
        }

        // Outside license server mode, the reporting dialog appears only while the preference has
        // no value and the dialog resource exists, so once the user answers it does not appear
        // again.
        if (!AppContext.isLicenseServerMode()) {
            String value =
                AppContext.preferences.getProperty("jude.report_command_log");
            boolean resourceExists =
                AppContext.preferences.hasResource(
                        "jude.show_report_command_log_setting_dialog");
            // A value of null means the user has never answered the dialog.
            if (value == null && resourceExists) {
                AppContext.widgetFactory.getCommandLogReporter().showSettingDialog();
            }
        }
        else {
            // License server mode always turns command-log reporting off.
            AppContext.preferences.setBoolean("jude.report_command_log", false);
        }

        // The first-run flag stays set in mode "T" and in license server mode. Mode "T" never
        // opens the sample anyway.
        if (!AppContext.getMode().equals("T") && !AppContext.isLicenseServerMode() &&
                AppContext.preferences.getFlag("basic.first_run_flag")) {
            AppContext.preferences.setBoolean("basic.first_run_flag", false);
        }

        // Initialized before openFileFromArgs, which may ask this manager to create a new project.
        if (AppContext.application != null && AppContext.application.getProjectManager() != null) {
            AppContext.application.getProjectManager().initialize();
        }
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());

        // Runs after StyleSupportAccessor has received the system resources.
        openFileFromArgs(args);

        printLicenseInfo();

        // Propagator and licenses are installed after the project is opened.
        installChangesPropagator();
        registerPrimaryLicense();
        registerSecondaryLicense();

        // Only forces the UUID class to load early; if it is absent, this is skipped.
        loadUuidClass();

        // ログによる動作の起動確認
        logWrapper.stop("start astah.");

        return true;
    }

    /**
     * Leaves the DrawingOptions values as they are when no preferences object exists yet.
     */
    private void initAntiAliasing() {
        if (AppContext.preferences != null) {
            DrawingOptions.rectAntiAliasing = RenderingSettings.getAntiAliasing("diagram.editor.rect.anti-aliasing");
            DrawingOptions.textAntiAliasing = RenderingSettings.getAntiAliasing("diagram.editor.text.anti-aliasing");
            DrawingOptions.otherAntiAliasing = RenderingSettings.getAntiAliasing("diagram.editor.other.anti-aliasing");
        }
    }

    /**
     * Class.forName also runs the class's static initializers.
     */
    private void loadUuidClass() {
        try {
            Class.forName("JP.co.obnevio.caddies.golf.util.UUID");
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }

    /**
     * Nothing is registered when the provider has no primary license.
     */
    private void registerPrimaryLicense() {
        final License primaryLicense = LicenseProvider.getPrimaryLicense();
        if (primaryLicense != null) {
            LicenseRegistry.getInstance().register(primaryLicense);
        }
    }

    /**
     * Same as the primary license: a null result is skipped.
     */
    private void registerSecondaryLicense() {
        final License secondaryLicense = LicenseProvider.getSecondaryLicense();
        if (secondaryLicense != null) {
            LicenseRegistry.getInstance().register(secondaryLicense);
        }
    }

    /**
     * Loads the class named by "jude.changes_propagator". Any failure (missing property, unknown
     * class, wrong type) is ignored, leaving ExObservable's propagator unchanged.
     */
    private void installChangesPropagator() {
        final PreferenceStore systemResource = AppContext.getSystemResource();
        if (systemResource != null) {
            try {
                final Class<?> propagator =
                    Class.forName(systemResource.getProperty("jude.changes_propagator"));
                final ChangesPropagator changesPropagator =
                    (ChangesPropagator) propagator.newInstance();
                if (changesPropagator != null) {
                    ExObservable.setChangesPropagator(changesPropagator);
                }
            }
            catch (final Exception ignored) {
                // Ignored!
            }
        }
    }

    /**
     * Command-line mode leaves the look and feel alone. A headless run uses the cross-platform
     * look and feel and falls through to the preference logic only if that fails. Otherwise the
     * preferred class is applied, and a null preference or a failure to apply it falls back to the
     * system look and feel.
     */
    protected void setLookAndFeel() {
        if (AppContext.isCommandLineMode()) return;

        // Each failure here is ignored, so execution continues with the preference-based choice
        // below.
        if (GraphicsEnvironment.isHeadless()) {
            try {
                UIManager.setLookAndFeel(
                        UIManager.getCrossPlatformLookAndFeelClassName());
                return;
            } catch (ClassNotFoundException e) {
                // ignore
            } catch (InstantiationException e) {
                // ignore
            } catch (IllegalAccessException e) {
                // ignore
            } catch (UnsupportedLookAndFeelException e) {
                // ignore
            }
        }
        // Holds a look-and-feel class name, as written by useSystemLookAndFeel.
        final String laf = AppContext.preferences.getString("ui.look_and_feel");

        // Switches only when the preferred class differs from the active one.
        if (laf != null) {
            if (!laf.equals(UIManager.getLookAndFeel().getClass().getName())) {
                try {
                    UIManager.setLookAndFeel(laf);
                } catch (final Exception ignored) {
                    useSystemLookAndFeel();
                }
            }
        } else {
            useSystemLookAndFeel();
        }
    }

    /**
     * Whatever look and feel is active after the attempt is saved, so the preference names a
     * working class at the next launch.
     */
    private void useSystemLookAndFeel() {
        final String sysLaf = UIManager.getSystemLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(sysLaf);
        } catch (final Exception ignored) {
            // Ignored!
        }
        // Saved even if setLookAndFeel failed, in which case it records the unchanged current
        // class.
        AppContext.preferences.setString("ui.look_and_feel",
                UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Maps the mode to a license type key and prints its user license number between two dashed
     * lines. For a mode not listed here, judeType stays null and is passed on as is.
     */
    private void printLicenseInfo() {
        final String str = AppContext.getMode();
        String judeType = null;

        if( str.equals("J"))
        {
            judeType = "astah_community";
        }
        else if( str.equals("V"))
        {
            judeType = "astah_Viewer";
        }
        else if( str.equals("T"))
        {
            judeType = "astah_think";
        }
        else if( str.equals("U"))
        {
            judeType = "astah_UML";
        }
        else if( str.equals("P"))
        {
            judeType = "astah_professional";
        }
        else if( str.equals("N"))
        {
            judeType = "JUDE_Professional_for_MODEREA";
        }
        else if( str.equals("B"))
        {
            judeType = "JUDE_Biz";
        }
        else if( str.equals("E"))
        {
            judeType = "JUDE_Enterprise";
        }
        else if( str.equals("S"))
        {
            judeType = "JUDE_Server";
        }

        // The value is printed as is, so a missing number shows up in the output as its string
        // form.
        final String licenseNo = AppContext.licenseManager.getLicenseValue(judeType, "USER_LICENSE_NO");

        // The platform line separator is used, so on Unix-like systems this is "\n" despite the
        // variable's name.
        final String CRLF = System.getProperty("line.separator");

        StringBuilder builder = new StringBuilder();
        builder.append(CRLF);
        builder.append("----------------------------------------------------------");
        builder.append(CRLF);
        builder.append("LN = " + licenseNo);
        builder.append(CRLF);
        builder.append("----------------------------------------------------------");
        builder.append(CRLF);

        AssertUtil.printMessage(builder.toString());
    }

    /**
     *  Look for the project file in command line
     *  and open it.
     *
     *  @param args Command line parameters(array of string)
     */
    protected void openFileFromArgs(final String[] args) {

    	// Projects are looked up in extension priority order; see findProjectFile.
    	File fileFromArgs = findProjectFile(args);

        // Without a project argument, a blank project is created unless skipFileOpen is set or no
        // project manager exists.
        if (fileFromArgs == null) {
            if (skipFileOpen) return;

            if (AppContext.application != null && AppContext.application.getProjectManager() != null) {
                AppContext.application.getProjectManager().createNewProject();
            }
        } else {
        	// The -show target, possibly null, travels with the file into OpenProjectTask, which
        	// runs later on the event thread.
        	final String showArgument = getShowArgument(args);

        	SwingTaskRunner.invokeLater(new OpenProjectTask(this, fileFromArgs, showArgument));

        }

    }

    /**
     * astahでファイルオープン後に表示する図・図バーの名前を
     * もっているコマンドライン引数を検索し、その値を取得します。
     *
     * @param args コマンドライン引数
     * @return 図・図バーの名前
     */
	private String getShowArgument(final String[] args) {
		// The first "-show" that has a following argument wins, matched case-insensitively. For
		// example, ["a", "-SHOW", "Main"] gives "Main", and ["a", "-show"] gives null because the
		// trailing -show has no value.
		String showTarget = null;

		for (int i = 0; i < args.length; i++) {
			// A "-show" in the last position is skipped because there is no value after it.
			if (args[i].equalsIgnoreCase("-show")) {
				if (i < args.length - 1) {
					showTarget = args[i + 1];
					break;
				}
			}
		}
		return showTarget;
	}

    /**
     *  Find the project file from command line parameters.
     *
     *  @param args Command line parameters(array of string)
     *  @return project file
     *
     */
    private static File findProjectFile(final String[] args) {
        // Returns null for empty arguments. The extension order depends on the mode: "T" tries
        // FILE_EXTENTION_JUTH then FILE_EXTENTION, while other modes try FILE_EXTENTION_ASTA,
        // FILE_EXTENTION, then FILE_EXTENTION_JUTH.
        File res = null;

        if (args.length == 0) return res;
        // The first extension with any matching argument decides the result; later extensions are
        // not tried.
        if (AppContext.getMode().equals("T")) {
            res = findFileWithExtension(args, Project.FILE_EXTENTION_JUTH);
            if (res == null) {
                res = findFileWithExtension(args, Project.FILE_EXTENTION);
            }
        }
        else {
            res = findFileWithExtension(args, Project.FILE_EXTENTION_ASTA);
            if (res == null) {
                res = findFileWithExtension(args, Project.FILE_EXTENTION);
                if (res == null) {
                    res = findFileWithExtension(args, Project.FILE_EXTENTION_JUTH);
                }
            }
        }

        return res;
    }

    /**
     * find the project file from command line parameters.
     *
     * @param args Command line parameters(array of string)
     * @param extension extension to find
     * @return the first matching file, or null
     */
    private static File findFileWithExtension(final String[] args,
            final String extension) {
        File res = null;
        // The extension must be at least five characters long, or substring throws. An argument
        // that ends with just these first five characters also matches.
        final String extensionPrefix = extension.substring(0, 5);

        for (int i = 0; i < args.length; i++) {
            // The first matching argument is used even if the file does not exist, so callers may
            // receive a File for a missing path.
            if (args[i].endsWith(extension) || args[i].endsWith(extensionPrefix)) {
                res = new File(args[i]);
                // If the path does not exist as given, the form returned by
                // JomtUtilities.normalizeToNFD is tried and used when that exists.
                if (!res.exists()) {
                    final File test = new File(JomtUtilities.normalizeToNFD(args[i]));
                    if (test.exists()) {
                        res = test;
                    }
                }

                // Arguments matched by the prefix are replaced by their canonical path. If that
                // fails, the loop continues with later arguments while res keeps the non-canonical
                // File, which is returned unless a later argument matches.
                if (args[i].endsWith(extensionPrefix)) {
                    try {
                        res = new File(res.getCanonicalPath());
                    }
                    catch (IOException ex) {
                        continue;
                    }
                }
                // Stops at the first match, so with two matching project arguments only the
                // earlier one is used.
                break;
            }
        }
        return res;
    }

    /**
     * Exposes the flag set in runLauncher's finally block to this package and to subclasses.
     */
    protected static boolean isLaunchFinished() {
        return launchFinished;
    }

    /**
     * In 1st running, show sample project.
     */
    private void showSampleOnFirstRun() {
    	// no sample project in mode T
        if (AppContext.getMode().equals("T")) return;

        // The flag is still true here because initializeApp clears it only after this method runs.
        boolean isFirstRun =
            AppContext.preferences.getFlag("basic.first_run_flag");
        if (isFirstRun) {
            // The installed path is concatenated directly with "Sample" and the extension, so it
            // must already end with a separator.
            final String sampleFileName =
                JomtUtilities2.getInstalledPath() + "Sample" + Project.FILE_EXTENTION_ASTA;
            final File sampleFile = new File(sampleFileName);
            final String absoluteSampleFilePath =
                sampleFile.getAbsolutePath();
            AppContext.projectOpener.open(absoluteSampleFilePath, "");
        }
    }
}
