/*
 * Shared static helpers for the desktop UI: identifying the active Swing look and feel, locating
 * the install directory, loading and scaling icons, choosing icons for diagrams and association
 * ends, setting up a diagram view's drag-and-drop mode and line-shape preferences, saving and
 * restoring the command log, and building small icon buttons. Icon loading runs through one cache
 * keyed by icon name and then by scale, so the same image is read from the class path once and
 * every rescaled copy is reused. The install path is also computed once and then kept. Callers can
 * change the default icon scale at any time, and later calls that pass no scale use the new value.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.Jude;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CollaborationDiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.CompositeStructureDiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ERDiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.MindMapDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.SequenceDiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.StateChartDiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowChecker;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.golf.util.AssertUtil;
import JP.co.obnevio.caddies.golf.util.PreferenceStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import com.fenralia.judebiz.model.FlowChartChecker;

import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DiagramTypeChecker;
import unnamed.DndCommandAction;
import unnamed.PresentationHolder;

/**
 * Holds only static members and state. The icon cache, the cached install path and the default
 * icon scale are shared across the whole process and are read and written without locking, so
 * callers are expected to use them from one thread, normally the Swing event thread.
 */
public class JomtUtilities2 {

    /**
     * File name of the serialized command log, read once when the class loads. If the preference
     * store has no properties at all, the name is set to "" without looking up the key, so the log
     * path built later ends with the separator alone.
     */
    public static String commandLogFileName = 
	AppContext.getPreferenceStore().getProperties().size() == 0? "": AppContext.getPreferenceStore().getProperty("product.command_log_file");

    /**
     * 変換済みのアイコンのキャッシュ
     * Map<String, Map<Double, ImageIcon>>
     */
    private static Map iconCache = new HashMap();

    private static final Logger logger = LoggerFactory.getLogger(JomtUtilities2.class);

    /**
     * Filled by the first call to getInstalledPath and returned as is afterwards; nothing in this
     * class resets it.
     */
    private static String installedPath = null;
    
    /**
     * Scale used whenever a caller passes no scale or a null scale, and the multiplier for row
     * heights. Changing it leaves existing cache entries in place because each entry is keyed by
     * its own scale.
     */
    private static double iconDefaultScale = 1;

    /**
     * Matches the current look and feel's resolved class name against the fixed list below; an
     * unresolved look and feel gives "" and so is never in the list.
     */
    public static boolean isDefaultFontSizeLookAndFeels() {
        return defaultFontSizeLookAndFeels.contains(currentLookAndFeelClassName());
    }
    /**
     * True only for the Windows, Windows Classic and GTK class names listed below.
     */
    public static boolean isAutoAdjustScaleLookAndFeels(){
        return autoAdjustScaleLookAndFeels.contains(currentLookAndFeelClassName());
    }

    /**
     * Class names of look and feels treated as keeping the default font size; checked by
     * isDefaultFontSizeLookAndFeels.
     */
    private final static List defaultFontSizeLookAndFeels =
        Arrays.asList("javax.swing.plaf.nimbus.NimbusLookAndFeel");
    /**
     * Class names of look and feels treated as adjusting scale automatically; checked by
     * isAutoAdjustScaleLookAndFeels.
     */
    private final static List autoAdjustScaleLookAndFeels = 
        Arrays.asList("com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
                      "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel",
                      "com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
    /**
     * Each isXxxLookAndFeel check compares a fixed class name with the name resolved by
     * currentLookAndFeelClassName, so any look and feel that cannot be resolved makes all of them
     * false.
     */
    public static boolean isWindowsLookAndFeel(){
        return "com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equals(
            currentLookAndFeelClassName());
    }
    public static boolean isWindowsClassicLookAndFeel(){
        return "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel".equals(
            currentLookAndFeelClassName());
    }
    public static boolean isMetalLookAndFeel(){
        return "javax.swing.plaf.metal.MetalLookAndFeel".equals(
            currentLookAndFeelClassName());
    }
    public static boolean isMotifLookAndFeel(){
        return "com.sun.java.swing.plaf.motif.MotifLookAndFeel".equals(
            currentLookAndFeelClassName());
    }
    public static boolean isMacLookAndFeel(){
        return "com.apple.laf.AquaLookAndFeel".equals(
            currentLookAndFeelClassName());
    }
    public static boolean isGtkLookAndFeel(){
        return "com.sun.java.swing.plaf.gtk.GTKLookAndFeel".equals(
            currentLookAndFeelClassName());
    }
    /**
     * Resolves the class name of the active look and feel by its display name, because only
     * installed LookAndFeelInfo entries map display names to class names. Returns "" when no look
     * and feel is set or none of the installed entries matches.
     */
    private static String currentLookAndFeelClassName(){
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        if (lookAndFeel == null){
            logger.debug("lookAndFeel is null.");
            return "";
        }
        // The display name reported by the look and feel itself; it may differ from the name under
        // which the same look and feel is installed, which the aliases below handle.
        String name = lookAndFeel.getName();
        logger.debug("This look and feel name is {}.", name);
        // Scans the installed look and feels in order and returns the first match, so a display
        // name shared by two entries resolves to the earlier one.
        for (UIManager.LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()){
            String lafName = laf.getName();
            String lafClassName = laf.getClassName();
            logger.trace("{} : {}", lafName, lafClassName);
            // Exact match first; otherwise the GTK look and feel reports "GTK look and feel" but
            // is installed as "GTK+", and Motif reports "Motif" or "CDE" but is installed as
            // "CDE/Motif".
            if(name.equals(lafName)){
                return laf.getClassName();
            } else if (name.equals("GTK look and feel") &&
                       lafName.equals("GTK+")){
                return lafClassName;
            } else if ((name.equals("Motif")
                        || name.equals("CDE"))
                       && lafName.equals("CDE/Motif")){
                return lafClassName;
            }
        }
        // Reached when the display name matches no installed entry, for example a third-party look
        // and feel set directly by class without being installed.
        logger.debug("LookAndFeelClassName is empty.");
        return "";
    }
    /**
     * Converts a width given in characters into pixels, using the width of "m" in the component's
     * current font as the unit. For example, if "m" is 8 pixels wide, width 10 gives 80. A null
     * component or a negative width throws IllegalArgumentException; zero gives 0.
     */
    public static int getWidth(JComponent component, int width){
        if (component == null)
            throw new IllegalArgumentException("component is null.");
        if (width < 0)
            throw new IllegalArgumentException("input more than 0.");
        // Uses the component's own font, so the result changes if its font is changed later;
        // callers must call again after a font change.
        FontMetrics fm = component.getFontMetrics(component.getFont());
        return fm.stringWidth("m") * width;
    }
    /**
     * Returns the install directory with a trailing "/", computing it on the first call from where
     * a known properties resource was loaded and caching it. When that resource comes from a jar,
     * the result is the directory holding the jar, moved up past a macOS ".app" bundle if there is
     * one. Otherwise it is the decoded class-path root, which is the case when running from plain
     * class folders such as in tests.
     */
    public static String getInstalledPath() {
        // Only a non-null cached value short-circuits, so the lookup runs again only if the first
        // call never reached the assignment below.
        if(installedPath!=null){
            return installedPath;
        }
        // This resource is used only as an anchor: its URL shows whether the classes are running
        // from a jar and where that jar sits.
        URL url = JomtUtilities2.class.getResource("/JP/co/obnevio/caddies/jomt/resource/JudeProp.properties");
        String path = "";
        try {
            // Decodes the URL path through URI so escaped characters such as "%20" become real
            // characters. If the path cannot be parsed, path stays "" and the class-path branch
            // below is taken.
            path = new URI(url.getPath()).getPath();
        } catch (URISyntaxException e) {
            logger.error("error has occurred", e);
        }
        // The last ".jar" is used, so a jar inside a directory whose name also contains ".jar"
        // still resolves to the real jar file.
        int jarPos = path == null? -1 : path.lastIndexOf(".jar");
        if (jarPos > 0) {
            // This is on the astah product(.jar file).
            String lnch = path.substring(path.indexOf('/'), jarPos);
            lnch = lnch.substring(0, lnch.lastIndexOf('/'));
        	// On macOS the jar may sit inside an application bundle. For
        	// "/Applications/Tool.app/Contents/Resources/Java" the suffix is removed to give
        	// "/Applications/Tool", and the bundle name is then cut to give "/Applications".
        	if(lnch.endsWith(".app/Contents/Resources/Java")){
                int posAppExt = lnch.lastIndexOf(".app/Contents/Resources/Java");
                if(posAppExt > 0){
                    lnch = lnch.substring(0,posAppExt);
                    lnch = lnch.substring(0,lnch.lastIndexOf('/'));
            	}
            }
            // Same stripping for the shorter bundle layout ".app/Contents/Java". Both checks run
            // in turn, but a directory can end with only one of the two suffixes.
            if(lnch.endsWith(".app/Contents/Java")){
                int posAppExt = lnch.lastIndexOf(".app/Contents/Java");
                if(posAppExt > 0){
                    lnch = lnch.substring(0,posAppExt);
                    lnch = lnch.substring(0,lnch.lastIndexOf('/'));
            	}
            }
        	
        	// The trailing "/" lets callers append relative file names directly.
        	path = lnch+"/";
        } else {
            // This is not on the astah product(ex.junit).
            URL resourcePath = JomtUtilities2.class.getResource("/");
            path = resourcePath.getPath();
            try {
                path = URLDecoder.decode(path, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                logger.error("error has occurred.", e);
            }
        }
        // The value is cached only after the test-mode override below has been applied, so in test
        // mode the override is what later calls see.
        installedPath = convertInstalledPath(path);
        logger.debug("installed path={}", installedPath);
        return installedPath;
    }

    /**
     * In test mode, the system property "specific.installed.path" replaces the computed path when
     * it is set; otherwise the computed path is returned unchanged.
     */
    private static String convertInstalledPath(String path) {
        if (AssertUtil.testMode) {
            logger.trace("[before convertInstalledPathForFEST]filePath={}",
                         path);
            path = System.getProperty("specific.installed.path", path);
            logger.trace("[atfer convertInstalledPathForFEST]filePath={}",
                         path);
        }
        return path;
    }

    /**
     * Class-path folder that icon names are resolved against: the "image" entry of the view
     * resources if present, otherwise the built-in images folder. The returned value must end with
     * "/" because icon names are appended to it directly.
     */
    private static String imageResourcePath() {
        String imagePath = AppContext.getViewResources().getProperty("image");
        if (imagePath==null){
            imagePath = "/JP/co/obnevio/caddies/jomt/resource/images/";
        }
        return imagePath;
    }

    public static double getIconDefaultScale() {
        return iconDefaultScale;
    }

    /**
     * Affects only calls made afterwards; icons already handed out keep their size.
     */
    public static void setIconDefaultScale(double iconDefaultScale) {
        JomtUtilities2.iconDefaultScale = iconDefaultScale;
    }

    /**
     * アイコンを取得する
     * @param iconName String アイコン名
     * @return ImageIcon アイコン
     */
    public static ImageIcon getIcon(String iconName) {
        // Uses the current default scale, so the same name can return differently sized icons
        // before and after setIconDefaultScale.
        return getIcon(iconName, getIconDefaultScale());
    }

    /**
     * Get Icon
     * @param iconName String アイコン名
     * @param scale Double 変換後のサイズ。nullを指定した場合はデフォルトのアイコンサイズが適用される。
     * @return ImageIcon アイコン
     */
    public static ImageIcon getIcon(String iconName, Double scale) {
        // A null or empty name returns null rather than throwing, so callers that pass an unset
        // name receive no icon.
        if (iconName == null){
            return null;
        }
        if (iconName.isEmpty()){
            return null;
        }
        // A null scale falls back to the default scale. The boxed Double is then used as the cache
        // key, so 1.5 and 1.50 hit the same entry, but two values that differ only by
        // floating-point rounding are cached separately.
        if (scale == null) {
            scale = getIconDefaultScale();
        }
        // Cache layout: icon name to a map of scale to ImageIcon. A name with an inner map has
        // been loaded before, so any missing scale can be made from its default-size copy without
        // going back to the class path.
        Map map = (Map)JomtUtilities2.iconCache.get(iconName);
        if (map != null) {
            // Exact scale hit: the same ImageIcon instance is returned to every caller, so callers
            // must not change it.
            ImageIcon icon = (ImageIcon)map.get(scale);
            if (icon != null){
                return icon;
            }
            // Scale miss for a known name: takes the scale 1.0 copy, found in the cache by the
            // recursive call, wraps its image in a new ImageIcon so the cached original is not
            // changed, scales that copy and stores it. For example, after "a.png" was loaded at
            // 1.0 and 1.5, a request at 2.0 builds a third entry from the 1.0 image.
            ImageIcon iconDefaultSize = new ImageIcon(
                    getIcon(iconName, 1d).getImage());

            if(iconDefaultSize != null) {
                changeIconScale(iconDefaultSize, scale);
                putIcon(iconName, scale, iconDefaultSize);
                return iconDefaultSize;
            }
        }
        // First request for the name: resolves it under the image folder. A missing resource
        // returns null and caches nothing, so the next call looks it up again.
        URL url = JomtUtilities2.class.getResource(imageResourcePath() + iconName);
        
        if(url == null)  return null;
        
        // Loading and caching at both scale 1.0 and the requested scale happens in the
        // three-argument overload.
        return getIcon(iconName, scale, url);
    }

    /**
     * Get icon
     * @param iconName String アイコン名
     * @param scale Double 変換後のサイズ。nullを指定した場合はデフォルトのアイコンのサイズになる。
     * @param imageUrl URL アイコンのURL
     * @return ImageIcon アイコン
     */
    public static ImageIcon getIcon(final String iconName, Double scale, URL imageUrl) {
        // Loads the icon from the given URL and always caches the scale 1.0 copy under iconName,
        // then a scaled copy if another scale was asked for. Callers use this to register icons
        // under keys of their own, such as the full-path and internal-frame variants.
        if (iconName == null){
            return null;
        }
        if (iconName.isEmpty()){
            return null;
        }
        if (scale == null){
            scale = getIconDefaultScale();
        }
        
        // Unlike the null name, a null URL is treated as a caller error and throws instead of
        // returning null.
        if (imageUrl == null){
        	throw new IllegalArgumentException("url is null.");
        }
        // Get the default size icon.
        ImageIcon iconDefaultSize = new ImageIcon(imageUrl);
        // The default-size copy is cached first so later requests at other scales can be derived
        // from it; a cached entry for the same name and scale is replaced.
        putIcon(iconName, 1d, iconDefaultSize);

        // Unboxed comparison: exactly 1.0 returns the default-size copy itself, so the cache holds
        // one icon for both keys rather than two.
        if (scale == 1){
            return iconDefaultSize;
        }

        // Get the modified size icon.
        ImageIcon icon = new ImageIcon(imageUrl);
        // A second ImageIcon is read from the URL for scaling because changeIconScale replaces the
        // image in place and would otherwise change the cached default-size copy.
        changeIconScale(icon, scale);
        putIcon(iconName, scale, icon);

        return icon;
    }

    /**
     * アイコンをキャッシュに追加する
     * @param iconName アイコン名
     * @param scale アイコンの縮尺
     * @param icon 追加するアイコン
     */
    public static void putIcon(String iconName, Double scale, ImageIcon icon){
        // Unlike the getters, putIcon rejects a null or empty name and a null scale with
        // IllegalArgumentException. A null icon is accepted and stored.
        if (iconName == null) throw new IllegalArgumentException("name is null.");
        if (iconName.isEmpty()) throw new IllegalArgumentException("name is empty.");
        if (scale == null) throw new IllegalArgumentException("scale is null.");
        // Creates the inner scale map the first time a name is stored. Putting an icon under an
        // existing name and scale replaces the earlier one.
        Map map = (Map)JomtUtilities2.iconCache.get(iconName);
        if (map == null){
            map = new HashMap();
            JomtUtilities2.iconCache.put(iconName, map);
        }
        map.put(scale, icon);
    }

    /**
     * Replaces the icon's image in place with a smoothly rescaled copy whose sides are rounded up.
     * For example, a 16x16 image at 1.25 becomes 20x20, and at 1.1 becomes 18x18 because 17.6
     * rounds up. Any other holder of the same ImageIcon sees the new size.
     */
    public static void changeIconScale(ImageIcon icon, double scale) {
        Image img = icon.getImage();
        // The null observer works here because ImageIcon has already waited for the image to load
        // when it was built, so its width and height are known.
        icon.setImage(img.getScaledInstance(
                (int)Math.ceil(img.getWidth(null)*scale),
                (int)Math.ceil(img.getHeight(null)*scale),
                Image.SCALE_SMOOTH));
    }

    /**
     * アイコンをフルパスで取得する
     * @param iconName String アイコン名
     * @return ImageIcon アイコン
     */
    public static ImageIcon getIconByFullPath(String iconName) {
        // Same as getIconByFullPath(name, scale) with the current default scale.
        return getIconByFullPath(iconName, getIconDefaultScale());
    }

    /**
     * アイコンをフルパスで取得する
     * @param iconName String アイコン名
     * @param scale 変換後のサイズ。nullを指定した場合はデフォルトのアイコンサイズが適用される。
     * @return ImageIcon アイコン
     */
    public static ImageIcon getIconByFullPath(String iconName, Double scale) {
        // Same cache logic as getIcon(String, Double), except that the name is a complete
        // class-path resource path and is used unchanged as the cache key. Names from the two
        // methods share one cache, so a full path and a short name can never clash unless they are
        // the same string.
        if (iconName == null){
            return null;
        }
        if (iconName.isEmpty()){
            return null;
        }
        if (scale == null) {
            scale = getIconDefaultScale();
        }
        // A known path with a missing scale is rebuilt from its scale 1.0 copy, exactly as in
        // getIcon, and stored under the full path.
        Map map = (Map)JomtUtilities2.iconCache.get(iconName);
        if (map != null) {
            ImageIcon icon = (ImageIcon)map.get(scale);
            if (icon != null){
                return icon;
            }
            ImageIcon iconDefaultSize = new ImageIcon(
                    getIconByFullPath(iconName, 1d).getImage());

            if(iconDefaultSize != null) {
                changeIconScale(iconDefaultSize, scale);
                putIcon(iconName, scale, iconDefaultSize);
                return iconDefaultSize;
            }
        }
        // The name is resolved as given, not under the image folder; a leading "/" makes it
        // absolute on the class path.
        URL url = JomtUtilities2.class.getResource(iconName);
        
        if(url == null)  return null;
        
        return getIcon(iconName, scale, url);
    }

    public static int getRowHeightWithIcon(){
        // Row height for lists that show icons: a 16-pixel icon multiplied by the default scale
        // and rounded up. For example, 1.25 gives 20 and 1.1 gives 18 because 17.6 rounds up.
        return (int) Math.ceil(16*JomtUtilities2.getIconDefaultScale());
        }
    /**
     * Set the location on the center of screen
     */
public static void setLocationScreenCenter(Window component){
        // Centers the window on the screen it currently belongs to, not always on the primary
        // screen. For a screen at x=1920 and 1920 wide, an 800-wide window gets x = 1920 + 960 -
        // 400 = 2480. The window's size must already be set, for example by pack, or it centers on
        // its top-left corner.
        Rectangle rec  = component.getGraphicsConfiguration().getBounds();
        int x = rec.x + rec.width /2 - component.getSize().width/2;
        int y = rec.y + rec.height /2 - component.getSize().height/2;
        component.setLocation(x,y);
}
    public static ImageIcon getIconForUseCaseDescription() {
        // Loaded at the current default scale through the shared cache.
        return getIcon("uc_description.png");
    }

    public static Icon getIconForUseCaseLimitation() {
        return getIcon("uc_limitation.gif");
    }

    public static ImageIcon getIconFor(UDiagram diagram, double scale){
        // A diagram type with no icon mapping, such as one not listed in diagramIconName, gives
        // null instead of a lookup.
        String iconName = diagramIconName(diagram);
        return iconName!=null? getIcon(iconName, scale): null;
    }

    /**
     * Like getIconFor but uses the internal-frame cache key, so a frame icon is cached separately
     * from the plain icon for the same diagram.
     */
    public static ImageIcon getIconForInternalFrame(UDiagram diagram, double scale){
        String iconName = diagramIconName(diagram);
        return iconName!=null? getIconForInternalFrame(iconName, scale): null;
    }

    /**
     * Maps a diagram's type string to an icon file name, checking subtypes where one type string
     * covers several kinds of diagram. Returns null for any type string not listed. The diagram
     * must not be null and must have a non-null type, or this throws.
     */
    private static String diagramIconName(UDiagram diagram){
        String iconName = null;
        String diagramType = diagram.getDiagramType();
        if (diagramType.equals("Class Diagram")) {
            // Class diagrams that DiagramTypeChecker marks as activity class diagrams get their
            // own icon; all others use the plain class diagram icon.
            if (DiagramTypeChecker.isActivityClassDiagram(diagram)) {
                iconName = "ActivityClassDiagram.png";
            } else {
                iconName = "ClassDiagram.png";
            }
        } else if (diagramType.equals("Component Diagram")){
            iconName = "ComponentDiagram.png";
        } else if (diagramType.equals("Deployment Diagram")) {
            iconName = "DeploymentDiagram.png";
        } else if (diagramType.equals("UseCase Diagram")) {
            iconName = "usecaseDgm.png";
        } else if (diagramType.equals("Sequence Diagram")) {
            iconName = "SequenceDgm.png";
        } else if (diagramType.equals("CompositeStructure Diagram")) {
            iconName = "CompositeStructureDiagram.png";
        } else if (diagramType.equals("Activity Diagram")) {
            // Order matters: a diagram that is both a flow chart and a data flow diagram gets the
            // flow chart icon, and only diagrams that are neither are tested as process diagrams
            // before falling back to the activity icon.
            if (FlowChartChecker.isFlowChart(diagram)) {
                iconName = "FlowChartDgm.png";
            } else if (DataFlowChecker.isDataFlowDiagram(diagram)) {
                iconName = "DataFlowDgm.png";
            } else if (DiagramTypeChecker.isProcessDiagram(diagram)) {
                iconName = "ProcessDiagram.png";
            } else {
                iconName = "ActivityDgm.png";
            }
        } else if (diagramType.equals("StateChart Diagram")) {
            iconName = "StateChartDgm.png";
        } else if (diagramType.equals("Collaboration Diagram")) {
            iconName = "CollaborationDgm.png";
        } else if (diagramType.equals("ER Diagram")) {
            iconName = "ERDiagram.png";
        } else if (diagramType.equals("MindMap")) {
            // MindMap diagrams that ClassifierKinds marks as traceability maps get the
            // traceability icon instead of the mind map icon.
            if (ClassifierKinds.isTraceabilityMap(diagram)) {
                iconName = "TraceabilityMap.png";
            } else {
                iconName = "MindMapDgm.png";
            }
        } else if (diagramType.equals("Matrix")) {
            iconName = "CRUDDiagram.png";
        } else if (diagramType.equals("Requirement Table")) {
            iconName = "RequirementTable.png";
        } else if (diagramType.equals("Requirement Diagram")) {
            iconName = "RequirementDgm.png";
        }
        return iconName;
    }

    /**
     * Returns the icon for a frame title under a separate cache key made by adding
     * "Internal_Frame_Icon_" to the front of the name, so frame icons at a given scale do not
     * replace or reuse the plain icons cached under the same scale. The image file itself is the
     * same one that getIcon uses.
     */
    public static ImageIcon getIconForInternalFrame(String iconName, Double scale) {
        if (iconName == null){
            return null;
        }
        if (iconName.isEmpty()){
            return null;
        }
        if (scale == null) {
            scale = getIconDefaultScale();
        }
        // The prefixed name is only a cache key and is never used to find a resource on the class
        // path.
        String internal_frame_iconName = "Internal_Frame_Icon_" + iconName;
        Map map = (Map)JomtUtilities2.iconCache
            .get(internal_frame_iconName);
        if (map != null) {
            ImageIcon icon = (ImageIcon)map.get(scale);
            if (icon != null){
                return icon;
            }
            // A missing scale is built from the plain icon's scale 1.0 copy, found or loaded under
            // the unprefixed name, and then stored under the prefixed key.
            ImageIcon iconDefaultSize = new ImageIcon(getIcon(iconName,1d)
                    .getImage());

            if(iconDefaultSize != null) {
                changeIconScale(iconDefaultSize, scale);
                putIcon(internal_frame_iconName, scale, iconDefaultSize);
                return iconDefaultSize;
            }
        }
        // The resource is looked up by the plain name, but the three-argument getIcon caches the
        // result under the prefixed key. For example, "ClassDiagram.png" at 1.5 is stored as
        // "Internal_Frame_Icon_ClassDiagram.png" at 1.0 and 1.5.
        URL url = JomtUtilities2.class.getResource(imageResourcePath() + iconName);
        
        if(url == null)  return null;
        
        return getIcon(internal_frame_iconName, scale, url);
    }

    public static ImageIcon getIconFor(UDiagram diagram){
        // Same as getIconFor(diagram, scale) with the current default scale.
        return getIconFor(diagram, JomtUtilities2.getIconDefaultScale());
    }

    /**
     * テキスト中の改行をきにせずテキストをスプリットする
     */
    public static String[] splitStringByReturnMark(String text) {
        // Splits on "\n" and drops every line that is empty or only whitespace; whitespace inside
        // kept lines is not trimmed. For example, "a\n\n  b\n" gives ["a", "  b"].
        String[] result = text.split("\n");
        
        // On macOS, text containing any "\r" is split on "\r" instead, and the "\n" split is
        // discarded. For "a\r\nb" that gives "a" and "\nb"; the second part is kept because its
        // trimmed form is not empty.
        if (AppContext.isMac() && (text.indexOf("\r") != -1)) {
            result = text.split("\r");
        }
        // Collects only the lines that are not blank, so text made only of line breaks or spaces
        // gives an empty array. A null text throws NullPointerException at the split.
        List list = new ArrayList();
        for (int i = 0; i < result.length; i++) {
            if (!("".equals(result[i].trim()))) {
                list.add(result[i]);
            }
        }
        return (String[]) list.toArray(new String[] {});
    }

    /**
     * Chooses the tree icon for a property. For an association end, the choice depends on this
     * end's and the opposite end's navigability strings and aggregation kinds. Combinations that
     * are not listed leave no name and fall back to the plain association icon. Ports get the
     * rectangle icon, and attributes always get the attribute icon.
     */
    public static ImageIcon getIconForProperty(UProperty uProperty) {

        String iconName = null;
        if (uProperty instanceof UAssociationEnd) {
            UAssociationEnd assocEnd = (UAssociationEnd) uProperty;
            // The opposite end is connection 0 unless that is this end, in which case it is
            // connection 1. This assumes an association with two ends.
            UAssociationEnd assocEnd2 =
                assocEnd.getAssociation().getConnection(0);
            if (assocEnd2 == assocEnd) {
                assocEnd2 =
                    assocEnd.getAssociation().getConnection(1);
            }
            // aggKind and navKind describe this end and the ones ending in 2 describe the opposite
            // end; every branch below reads them in that order, so swapping the two ends gives the
            // mirrored "Rev" icon.
            UAggregationKind aggKind = assocEnd.getAggregation();
            UAggregationKind aggKind2 = assocEnd2.getAggregation();
            String navKind = assocEnd.getNavigableType();
            String navKind2 = assocEnd2.getNavigableType();

            // Outer branches select on the pair of navigability strings ("unspecified navigable",
            // "navigable", "non navigable"); inner branches select on the pair of aggregation
            // kinds. For example, unspecified/unspecified with NONE on this end and COMPOSITE on
            // the other picks "composite.png".
            if (
                navKind.equals(
                    "unspecified navigable")
                    && navKind2.equals(
                        "unspecified navigable")) {
                if (aggKind.equals(UAggregationKind.NONE)
                    && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoc.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.AGGREGATE)) {
                    iconName = "aggregation.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.COMPOSITE)) {
                    iconName = "composite.png";
                } else if (
                    aggKind.equals(UAggregationKind.AGGREGATE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "aggregationRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.COMPOSITE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "compositeRev.png";
                }
            } else if (
                navKind.equals(
                    "unspecified navigable")
                    && navKind2.equals("navigable")) {
                if (aggKind.equals(UAggregationKind.NONE)
                    && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoWithNavRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.AGGREGATE)) {
                    iconName = "assoWithNav.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.COMPOSITE)) {
                    iconName = "assoWithNav.png";
                } else if (
                    aggKind.equals(UAggregationKind.AGGREGATE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "aggregationToNaviRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.COMPOSITE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "compositeToNaviRev.png";
                }
            } else if (
                navKind.equals(
                    "unspecified navigable")
                    && navKind2.equals(
                        "non navigable")) {
                if (aggKind.equals(UAggregationKind.NONE)
                    && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoNonToUn.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.AGGREGATE)) {
                    iconName = "aggregationToNon.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.COMPOSITE)) {
                    iconName = "compositeToNon.png";
                } else if (
                    aggKind.equals(UAggregationKind.AGGREGATE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "aggregationToNonRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.COMPOSITE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "compositeToNonRev.png";
                }
            } else if (
                navKind.equals("navigable")
                    && navKind2.equals(
                        "unspecified navigable")) {
                if (aggKind.equals(UAggregationKind.NONE)
                    && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoWithNavRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.AGGREGATE)) {
                    iconName = "aggregationToNavi.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.COMPOSITE)) {
                    iconName = "compositeToNavi.png";
                } else if (
                    aggKind.equals(UAggregationKind.AGGREGATE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoWithNav.png";
                } else if (
                    aggKind.equals(UAggregationKind.COMPOSITE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoWithNav.png";
                }
            } else if (
                navKind.equals("navigable")
                    && navKind2.equals("navigable")) {
                // Navigable at both ends gives one icon whatever the aggregation kinds are.
                iconName = "assoNavToNav.png";

            } else if (
                navKind.equals("navigable")
                    && navKind2.equals(
                        "non navigable")) {
                // Here only the opposite end's aggregation is tested first: if it is NONE the icon
                // is "assoNonToNav.png" even when this end is an aggregate or composite.
                if (aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoNonToNav.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.AGGREGATE)) {
                    iconName = "aggregationNonToNav.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.COMPOSITE)) {
                    iconName = "compositeNonToNav.png";
                }
            } else if (
                navKind.equals(
                    "non navigable")
                    && navKind2.equals(
                        "unspecified navigable")) {
                if (aggKind.equals(UAggregationKind.NONE)
                    && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoNonToUnRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.AGGREGATE)) {
                    iconName = "aggregationToNon.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.COMPOSITE)) {
                    iconName = "compositeToNon.png";
                } else if (
                    aggKind.equals(UAggregationKind.AGGREGATE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "aggregationToNonRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.COMPOSITE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "compositeToNonRev.png";
                }
            } else if (
                navKind.equals(
                    "non navigable")
                    && navKind2.equals("navigable")) {
                // Mirrors the navigable/non-navigable case: if this end's aggregation is NONE the
                // icon is "assoNonToNavRev.png" whatever the opposite end's kind is.
                if (aggKind.equals(UAggregationKind.NONE)) {
                    iconName = "assoNonToNavRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.AGGREGATE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "aggregationNonToNavRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.COMPOSITE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "compositeNonToNavRev.png";
                }
            } else if (
                navKind.equals(
                    "non navigable")
                    && navKind2.equals(
                        "non navigable")) {
                if (aggKind.equals(UAggregationKind.NONE)
                    && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "assoNonToNon.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.AGGREGATE)) {
                    iconName = "aggregationNonToNon.png";
                } else if (
                    aggKind.equals(UAggregationKind.NONE)
                        && aggKind2.equals(UAggregationKind.COMPOSITE)) {
                    iconName = "compositeNonToNon.png";
                } else if (
                    aggKind.equals(UAggregationKind.AGGREGATE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "aggregationNonToNonRev.png";
                } else if (
                    aggKind.equals(UAggregationKind.COMPOSITE)
                        && aggKind2.equals(UAggregationKind.NONE)) {
                    iconName = "compositeNonToNonRev.png";
                }
            }
        } else if (uProperty instanceof UPort) {
            // Ports are a kind of property that is not an association end, and they use the
            // rectangle icon.
            iconName = "rect.png";
        }

        // Checked after the branches above, so a property that is also a UAttribute always gets
        // the attribute icon, even if an association-end icon was already chosen.
        if (uProperty instanceof UAttribute) {
            iconName = "attr.png";
        }
        // Any property that matched nothing, including an association end with an unlisted
        // combination, falls back to the plain association icon.
        if (iconName == null) {
            iconName = "assoc.png";
        }
        return getIcon(iconName);
    }
    /**
     * Prepares a newly opened diagram view. By diagram type it creates the drag-and-drop mode and
     * gives it the view, then copies that type's saved line-shape preference, and for some types
     * extra flags, onto the view. For every view it finally applies the icon-button preference.
     * Types not listed below get no mode and no line shape, only the icon-button setting.
     */
    public static void setDnDMode(DiagramView diagramView) {
        UDiagram diagram = diagramView.getDiagram();
        // Every branch that writes a line shape first replaces this initial value with the value
        // from its own preference key.
        String shapeType = "line";
        // Class diagrams build their mode by reflection from a class name in the preference store.
        // With no preference store, nothing for the diagram is set up, not even the line shape.
        if (diagram.getDiagramType().equals("Class Diagram")) {
            PreferenceStore prefs = AppContext.getPreferenceStore();
            if (prefs != null) {
                try {
                    // A missing class name, a class that cannot be loaded or created, or one that
                    // is not a DiagramMode throws. The exception is caught below, so the line
                    // shape is also skipped, and the method goes on to the icon-button setting.
                    Class clazz =
                        Class.forName(
                            prefs.getProperty("jude.class_diagram_drag_and_drop_mode_manager"));
                    // newInstance needs a public no-argument constructor on the configured class.
                    DiagramMode dnDMode = (DiagramMode) clazz.newInstance();
                    dnDMode.setDiagramView(diagramView);

                    shapeType =
                        AppContext.AppConfig.getString(
                                "uml.class_diagram.line_shape.selected");

                    AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
                } catch (Exception ex) {
                    // Errors are only logged so that opening the diagram still goes ahead without
                    // a drag-and-drop mode.
                    logger.error("error has occurred.", ex);
                }
            }
        } else if (diagram.getDiagramType().equals("Object Diagram")) {
            // Object, use case, component, deployment and requirement diagrams share the generic
            // DiagramDnDMode and differ only in which line-shape key they read.
            DiagramDnDMode dnDMode = new DiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString(
                        "uml.object_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
        } else if (diagram.getDiagramType().equals("UseCase Diagram")) {
            DiagramDnDMode dnDMode = new DiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString(
                        "uml.usecase_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
        } else if (diagram.getDiagramType().equals("StateChart Diagram")) {
            StateChartDiagramDnDMode dnDMode = new StateChartDiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString(
                        "uml.state_chart_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
        } else if (diagram.getDiagramType().equals("Activity Diagram")) {
            // Activity diagrams also build their mode by reflection from the preference store,
            // with the same failure handling as class diagrams.
            PreferenceStore prefs = AppContext.getPreferenceStore();
            if (prefs != null) {
                try {
                    Class clazz =
                        Class.forName(
                            prefs.getProperty("jude.activity_diagram_drag_and_drop_mode_manager"));
                    DiagramMode dnDMode = (DiagramMode) clazz.newInstance();
                    dnDMode.setDiagramView(diagramView);


                    // The line-shape key follows the same subtype order as the icon choice: flow
                    // chart first, then data flow diagram, then plain activity diagram.
                    if (FlowChartChecker.isFlowChart(diagram)) {
                        shapeType =
                            AppContext.AppConfig.getString(
                                    "uml.flow_chart.line_shape.selected");
                    } else if (DataFlowChecker.isDataFlowDiagram(diagram)) {
                        shapeType =
                            AppContext.AppConfig.getString(
                                    "uml.data_flow_diagram.line_shape.selected");
                    } else {
                        shapeType =
                            AppContext.AppConfig.getString(
                                    "uml.activity_diagram.line_shape.selected");
                    }
                    AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);

                    // Also copies the preference for independent synchronization onto the view.
                    // Like the line shape, it is skipped if creating the mode failed.
                    boolean isConcurrent =
                        AppContext.AppConfig.getBoolean("basic.activity_synchronization_independent");
                    AppContext.ShapePropertyWriter.setSynchronizationIndependent(diagramView, isConcurrent);

                } catch (Exception ex) {
                    logger.error("error has occurred.", ex);
                }
            }
        } else if (diagram.getDiagramType().equals("Sequence Diagram")) {
            // Sequence diagrams also copy the automatic return-message preference onto the view
            // after the line shape.
            SequenceDiagramDnDMode dnDMode = new SequenceDiagramDnDMode();

            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString(
                        "uml.sequence_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);


            boolean returnMessageAuto =
                AppContext.AppConfig.getBoolean("uml.sequence_diagram.return_message_automatic_mode.selected");

            AppContext.ShapePropertyWriter.setReturnMessageAutomatic(diagramView, returnMessageAuto);
        } else if (diagram.getDiagramType().equals("Collaboration Diagram")) {
            CollaborationDiagramDnDMode dnDMode =
                new CollaborationDiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString(
                        "uml.collaboration_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
        } else if (diagram.getDiagramType().equals("Component Diagram")) {
            DiagramDnDMode dnDMode = new DiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString(
                        "uml.component_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
        } else if (diagram.getDiagramType().equals("Deployment Diagram")) {
            DiagramDnDMode dnDMode = new DiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString(
                        "uml.deployment_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
        } else if (diagram.getDiagramType().equals("CompositeStructure Diagram")) {
            CompositeStructureDiagramDnDMode dnDMode =
                new CompositeStructureDiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString(
                        "uml.compositestructure_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
        } else if (diagram.getDiagramType().equals("ER Diagram")) {
            ERDiagramDnDMode dnDMode = new ERDiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString("uml.er_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);

            // ER diagrams also copy the default attribute-highlight preference onto the view.
            AppContext.ShapePropertyWriter.setERAttributeHighlight(
                diagramView,
                AppContext.AppConfig.getBoolean("basic.er_default_erattribute_highlight"));
        } else if (diagram.getDiagramType().equals("MindMap")){
            // Mind maps get their drag-and-drop mode but no line-shape preference.
            MindMapDnDMode dnDMode = new MindMapDnDMode();
            dnDMode.setDiagramView(diagramView);
        } else if (diagram.getDiagramType().equals("Requirement Diagram")) {
            DiagramDnDMode dnDMode = new DiagramDnDMode();
            dnDMode.setDiagramView(diagramView);

            shapeType =
                AppContext.AppConfig.getString("uml.requirement_diagram.line_shape.selected");

            AppContext.ShapePropertyWriter.setLineShape(diagramView, shapeType);
        }

        // Applied to every view, including views whose diagram type matched no branch above.
        boolean isIconRequired =
            AppContext.AppConfig.getBoolean("diagram.editor.icon_button");
        AppContext.ShapePropertyWriter.setIconButton(diagramView, isIconRequired);
    }

    /**
     * 関連端の初期名称を返す。useKeyがtrueの場合はキーをそのまま返す。
     * 
     * @param f
     *            UFeature
     * @param useKey
     *            boolean
     * @return String
     */
    public static String getAssociationEndDefaultTitle(UFeature f,boolean useKey) {
    	// The label key is the same for every association end; the feature argument does not
    	// change the result. With useKey the raw key is returned, otherwise the text from the view
    	// resources, falling back to the key when there is no entry.
    	String title = "uml.association_end.label";
    	if(useKey){
            return title;
    	}
        String preferenceText = AppContext.getViewResources().getProperty(title);
        return preferenceText == null ? title : preferenceText;
    }

    /**
     * Return the target element for the type expression
     */
    public static UModelElement getNewTypeExpressionTarget(
        UModelElement element, ModelParameters p) {

        // Returns the element passed in, whatever the parameters contain.
        return element;
    }

    /**
     * Whether the argument of the container is suitable for the associated shapes
     */
    public static boolean isLegalContainerForMMPresentation(
            final IRectPresentation associatedShape,
            final IJomtPresentation container) {
        // True only when an ER entity shape is placed in a mind map topic; every other pair,
        // including null arguments, gives false.
        if ((associatedShape instanceof IEREntityPresentation)
                && (container instanceof IMMTopicPresentation)) {
        	return true;
        }
        return false;
    }

    /**
     * Creates no component here; always returns null.
     * @param e MouseEvent
     * @param diagram DiagramView
     * @param holder PresentationHolder
     * @param inputArea IRectPresentation
     * @return DndCommandAction
     */
    public static DndCommandAction autoCreateComponetForSpecialDgm(
        MouseEvent e, DiagramView diagram,
        PresentationHolder holder, IRectPresentation inputArea
    ) {
        return null;
    }

    /**
     * Memorize the command history
     */
    public static void storeCommandLog() {
        // The log file sits in the properties folder obtained from Jude and is named by
        // commandLogFileName.
        String filePath =
            Jude.createAstahPropFilesFolder() +
            File.separator + commandLogFileName;

        // Writes AppContext.commandLog with Java serialization as the single entry "command_log"
        // of a zip file, replacing any earlier file at that path. Opening or write failures end
        // the method quietly without notice to the caller, and a partial file may be left behind.
        FileOutputStream streamOut = null;
        ObjectOutputStream out = null;
        ZipOutputStream zos = null;
        try {
            logger.info("file: {}", filePath);
            streamOut = new FileOutputStream(filePath);
            // The layers stack as file, then buffer, then zip, then object stream, so the object
            // stream must be created after putNextEntry for its header bytes to fall inside the
            // entry.
            zos = new ZipOutputStream(new BufferedOutputStream(streamOut));
            ZipEntry entry = new ZipEntry("command_log");
            zos.putNextEntry(entry);
            out = new ObjectOutputStream(zos);
            // The log must be serializable; a NotSerializableException is an IOException and is
            // swallowed by the catch below.
            out.writeObject(AppContext.commandLog);
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            return;
        } finally {
            try {
                // The ObjectOutputStream buffers on top of the zip stream, so it is flushed before
                // closeEntry. Otherwise its buffered bytes would reach the zip stream after the
                // entry is finished. A stream that failed to open is skipped.
                if (out != null) {
                    out.flush();
                    zos.closeEntry();
                    out.close();
                }
                if (zos != null) {
                    zos.close();
                }
                if (streamOut != null) {
                    streamOut.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * オブジェクトの読み込み
     * @return Map
     */
    public static Map restoreCommandLog() {
        // Reads back the file written by storeCommandLog, returning its map or null.
        String filePath =
            Jude.createAstahPropFilesFolder() + 
            File.separator + commandLogFileName;

        File file = new File(filePath);
        // Returns null if the file does not exist, or if command-log reporting is turned off; in
        // the second case the file is left in place for a later run.
        if(!file.exists()){
            return null;
        }
        if(!AppContext.AppConfig.getBoolean("jude.report_command_log")){
            return null;
        }

        FileInputStream streamIn = null;
        ObjectInputStream in = null;
        ZipInputStream zis = null;
        Object o = null;
        // Reads only the first zip entry, whichever entry that is, and deserializes one object
        // from it.
        try {
            streamIn = new FileInputStream(filePath);
            zis = new ZipInputStream(new BufferedInputStream(streamIn));
            zis.getNextEntry();
            in = new ObjectInputStream(zis);
            o = in.readObject();
            // The file is deleted only after a successful read, so each stored log is returned at
            // most once. Any read failure returns null and leaves the file in place.
            file.delete();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (zis != null) {
                    zis.close();
                }
                if (streamIn != null) {
                    streamIn.close();
                }
            } catch (Exception e2) {
            }
        }
        // The stored object is cast to Map, matching what storeCommandLog writes.
        return (Map) o;
    }


    /**
     * Plugin is enabled or not.
     * @return boolean
     */
    public static boolean isPluginEnabled(){
    	// Enabled only when the plugin system property is exactly "true"; "TRUE", " true" or an
    	// unset property all give false.
    	String value = System.getProperty("astah.plugin.enabled");
    	return value!=null && value.equals("true");
    }

    /**
     * Return a preference string value, or key if
     * label is not found
     * @return String
     */
    public static String getLabelString(String key){
        // Looks the key up in the view resources and returns the key itself when there is no
        // entry, so a missing translation shows the raw key instead of null.
        String label = AppContext.getViewResources().getProperty(key);
        return label != null ? label : key;
    }

    /*
     * Create icon buttons
     * @return JButton
     */
    public static JButton getAddIconButton() {
        // The add, delete, edit, up, down, file, URL and model buttons change the model or its
        // links, so they are built through createDisabledIconButton and start disabled in
        // read-only mode.
        return createDisabledIconButton("add_item.png", "projectview.button.add.label");
    }
    public static JButton getDeleteIconButton() {
        return createDisabledIconButton("delete_item.png", "projectview.button.delete.label");
    }
    public static JButton getEditIconButton() {
        return createDisabledIconButton("edit_item.png", "projectview.button.edit.label");
    }
    public static JButton getUpIconButton() {
        return createDisabledIconButton("up_item.png", "projectview.button.up.label");
    }
    public static JButton getDownIconButton() {
        return createDisabledIconButton("down_item.png", "projectview.button.down.label");
    }
    public static JButton getFileIconButton() {
        return createDisabledIconButton("link_file.png",
                                        "ui.hyperlink_information_dialog.button.add_file.label");
    }
    public static JButton getURLIconButton() {
        return createDisabledIconButton("link_url.png",
                                        "ui.hyperlink_information_dialog.button.add_url.label");
    }
    public static JButton getModelIconButton() {
        return createDisabledIconButton("link_model.png",
                                        "ui.hyperlink_information_dialog.button.add_model.label");
    }
    public static JButton getJumpIconButton() {
        // Opening a hyperlink does not change the model, so this button stays enabled in read-only
        // mode.
        return createIconButton("link_jump.png",
                                "ui.hyperlink_information_dialog.button.open_hyperlink.label");
    }
    public static JButton getOpenPropertyViewIconButton() {
        JButton button = createIconButton("open_view.png", "projectview.button.open_property.label");
        // The open and close property-view buttons are made flat, with no fill and no border, so
        // only the icon shows.
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder());
        return button;
    }
    public static JButton getClosePropertyViewIconButton() {
        JButton button = createIconButton("close_view.png", "projectview.button.close_property.label");
        button.setContentAreaFilled(false);
        button.setBorder(BorderFactory.createEmptyBorder());
        return button;
    }
    /**
     * Icons come from the shared cache at the default scale. Two buttons with the same icon file
     * share one ImageIcon instance, so the icon must not be changed through a button.
     */
    private static JButton createIconButton(String iconFileName, String tooltipKey) {
        JButton button = new JButton(getIcon(iconFileName));
        button.setToolTipText(getLabelString(tooltipKey));
        // Turning off focus painting keeps the icon-only button from drawing a focus rectangle
        // over its small image.
        button.setFocusPainted(false);
        return button;
    }
    private static JButton createDisabledIconButton(String iconFileName, String tooltipKey) {
        final JButton button = createIconButton(iconFileName, tooltipKey);
        // Read-only mode is checked once when the button is built; a button created earlier is not
        // updated if the mode changes later.
        if (AppContext.isReadOnly()) {
            button.setEnabled(false);
        }
        return button;
    }
    
}
