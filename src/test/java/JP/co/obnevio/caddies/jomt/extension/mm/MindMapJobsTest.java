/*
 * Drives the mind-map menu jobs through the real main window. start sets up the application
 * context once, with user.home pointed at a temporary folder, and keeps the main window.
 * newProject gives each test a fresh project, and click finds a menu item by its label anywhere
 * under the menu bar and fires it on the event thread. Before a job that opens a dialog, the tests
 * pass Dialogs.answer the file, files or null for that job. Each test then checks what the job
 * left behind: the model, the topic layout, the user-icon lists, the element filter and the
 * package property tab.
 */
package JP.co.obnevio.caddies.jomt.extension.mm;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.jomt.extension.mm.view.PackageBaseTab;
import JP.co.obnevio.caddies.jomt.extension.mm.view.PackagePropertyTabs;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.Dialogs;
import JP.co.obnevio.caddies.jomt.jview.ItemTextField;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.jomt.jview.ProjectTreePart;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.mindmap.MMUserIconManager;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UserIconInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.BaseApplication;
import unnamed.MindMapPropertyTabs;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check and runs each job from the menu. */
class MindMapJobsTest {
    /**
     * Shared by all tests: the temporary folder set as user.home, so anything the application
     * keeps under user.home goes into a throw-away folder.
     */
    @TempDir
    static Path home;
    /**
     * The main window, taken once in start and reused by click and by the property-view test; it
     * stays in place across the new project made for each test.
     */
    static ManagementView window;

    @BeforeAll
    static void start() throws Exception {
        // user.home is set before anything else starts, so the context and the preferences made
        // below see the temporary folder.
        System.setProperty("user.home", home.toString());
        AppContext.initialize();
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
        AppContext.preferences = new UserPreferences();
        // The instance is not kept; the next step reaches the application through
        // AppContext.application. Its start is overridden to return false.
        new BaseApplication() {
            @Override
            public boolean start(String[] args) {
                return false;
            }
        };
        // The project manager is initialized on the event thread, and invokeAndWait blocks until
        // it is done, so the main window exists when it is read next.
        SwingUtilities.invokeAndWait(() -> AppContext.application.getProjectManager().initialize());
        window = ProjectManager.getInstance().getMainWindow();
    }

    @BeforeEach
    void newProject() throws Exception {
        // Each test starts from a new project made on the event thread, while the window from
        // start is reused.
        SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().createNewProject());
    }

    /**
     * Searches the menus of the main frame's bar in order and clicks the first item whose text
     * equals text exactly. If no menu holds such an item, fail is called and the test stops with
     * the label as its message.
     */
    static void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = ((JFrame) window.getComponent().asComponent()).getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                Component item = find(bar.getMenu(i).getPopupMenu(), text);
                if (item != null) {
                    ((AbstractButton) item).doClick();
                    return;
                }
            }
            fail(text);
        });
    }

    /**
     * Depth-first search for a button with the given text. A JMenu's items live in its popup menu
     * rather than among its own children, so the popup is searched instead, and other containers
     * are searched through their children. A JMenu is itself an AbstractButton, so a submenu whose
     * label matches is returned before its items are looked at. Returns null when nothing matches.
     */
    static Component find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return child;
            }
            Component found = child instanceof javax.swing.JMenu ? find(((javax.swing.JMenu) child).getPopupMenu(), text)
                : child instanceof Container ? find((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void makeFoldAndDrawMindMap() throws Exception {
        // Dialogs get null as their reply for this test.
        Dialogs.answer(null);
        click("New Mind Map");
        DiagramView view = WindowContext.getCurrentDiagramView();
        UMindMapDiagram map = (UMindMapDiagram) view.getDiagram();
        // The first presentation of the new mind map is taken as its root topic.
        MMTopicPresentation root = (MMTopicPresentation) map.getPresentations().get(0);
        assertTrue(DefaultModelProvider.getCurrentModel().getOwnedElements().contains(map));
        click("Add Topic"); // nothing selected: refused with a message
        assertEquals(1, map.getPresentations().size());
        // With the root selected, both Add Topic clicks add a child of the root, which the count
        // of 2 confirms.
        SwingUtilities.invokeAndWait(() -> view.select(root));
        click("Add Topic");
        click("Add Topic");
        assertEquals(2, root.getChildren().size());
        MMTopicPresentation second = (MMTopicPresentation) root.getChildren().get(1);
        // The second child lies right of the root and below the first child, and its edge starts
        // at the root's right side.
        assertTrue(second.getMinX() > root.getMaxX() && second.getMinY() > root.getChildren().get(0).getMaxY());
        assertEquals(root.getMaxX(), second.getEdge().getPoints()[0].x);
        // Folding hides the second child and its edge. The view is painted into a 300 by 200 image
        // with the fold in place, and a second fold shows the child again.
        click("Fold/Unfold Topic");
        assertFalse(second.getVisibility() || second.getEdge().getVisibility());
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> view.getComponent().paint(image.createGraphics()));
        click("Fold/Unfold Topic");
        assertTrue(second.getVisibility());
    }

    @Test
    void addUserIcons(@TempDir Path dir) throws Exception {
        // A 4 by 4 PNG named flag.png becomes a project icon labelled flag, the file name without
        // its extension.
        File good = dir.resolve("flag.png").toFile();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", good);
        Dialogs.answer(good);
        click("Add User Icons...");
        UserIconInfo project = MMUserIconManager.getProjectUserIconInfo(ProjectManager.getInstance().getCurrentProject().doc);
        assertEquals("flag", project.getUserIcons().get(0).getIconLabel());
        int before = project.getUserIcons().size();
        // A .png that holds text does not load, so the project icon list keeps its size.
        File bad = dir.resolve("bad.png").toFile();
        Files.writeString(bad.toPath(), "not an image");
        Dialogs.answer(bad);
        click("Add User Icons...");
        assertEquals(before, project.getUserIcons().size());
        File arrow = dir.resolve("arrow.png").toFile();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", arrow);
        UserIconInfo system = MMUserIconManager.instance().getSystemUserIconInfo();
        int known = system.getUserIcons().size();
        // A good file and a bad file are answered together as one batch.
        Dialogs.answer(arrow, bad);
        click("Add User Icons...");
        assertEquals(known, system.getUserIcons().size(), "a batch with a file that does not load adds none");
    }

    @Test
    void filterForMindMaps() {
        // The input mixes kinds: a plain mind map, a map whose model element carries
        // traceability_map, an ER diagram, a package, a classifier, a presentation on the plain
        // map, a presentation with no diagram, and null. The filter keeps, in order, the plain
        // map, the package, the presentation on the map and the null, and drops the rest.
        UMindMapDiagram map = new UMindMapDiagram();
        UMindMapDiagram trace = new UMindMapDiagram();
        new SimpleModelElement(ProjectManager.getInstance().getCurrentProject().doc, trace).addStereotype("traceability_map");
        UPackage pkg = new SimplePackage(ProjectManager.getInstance().getCurrentProject().doc).createPackage(null, "p");
        UPresentation onMap = new UPresentation();
        onMap.setDiagram(map);
        List in = Arrays.asList(map, trace, new UERDiagram(), pkg, new SimpleClassifier(ProjectManager.getInstance().getCurrentProject().doc).createClassifier(null, "C"), onMap, new UPresentation(), null);
        assertEquals(Arrays.asList(map, pkg, onMap, null), new MMElementFilter().filter(in));
    }

    @Test
    void editPackageNameInMindMapProfile() throws Exception {
        UPackage pkg = new SimplePackage(ProjectManager.getInstance().getCurrentProject().doc).createPackage(DefaultModelProvider.getCurrentModel(), "Ideas");
        // product.mode is set to T for the block below and cleared in finally, so later tests do
        // not see it.
        System.setProperty("product.mode", "T");
        try {
            SwingUtilities.invokeAndWait(() -> {
                window.refresh();
                ProjectTreePart tree = window.getSidePane().getProjectTreePart();
                // Selecting the package in the project tree makes it the selected element, while
                // selecting the current diagram gives null.
                tree.select(pkg);
                assertSame(pkg, tree.getSelectedElement());
                tree.select(WindowContext.getCurrentDiagram());
                assertNull(tree.getSelectedElement());
                // With the package in the property view, the current tab is a PackageBaseTab. Its
                // first ItemTextField holds the name, and posting an action after typing carries
                // the new name to the model.
                window.getPropertyView().setModelElement(pkg);
                PackageBaseTab tab = (PackageBaseTab) window.getPropertyView().getCurrentModelTab();
                ItemTextField name = field(tab);
                assertEquals("Ideas", name.getText());
                name.setText("Plans");
                name.postActionEvent();
                // A mind map in the property view is shown with MindMapPropertyTabs.
                // showPreferredTab is then run with a bare stereotype, with no assertion on the
                // result.
                window.getPropertyView().setModelElement(new UMindMapDiagram());
                assertTrue(window.getPropertyView().getModelTabbedPane() instanceof MindMapPropertyTabs);
                new PackagePropertyTabs().showPreferredTab(new UStereotype());
            });
            // The rename is checked after the event-thread block has finished.
            assertEquals("Plans", pkg.getNameString());
        } finally {
            System.clearProperty("product.mode");
        }
    }

    /**
     * Depth-first search for the first ItemTextField under c, or null; a field nested in an
     * earlier child is found before later siblings.
     */
    static ItemTextField field(Container c) {
        for (Component child : c.getComponents()) {
            ItemTextField f = child instanceof ItemTextField ? (ItemTextField) child : child instanceof Container ? field((Container) child) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
