/*
 * Starts the application's main window once on a display and checks it from end to end. The tests
 * cover the menus, tree, tabs, property view, saving and opening, referenced projects, dropped
 * files and plugins, window tiling, auto-save, the start page and new state-chart diagrams. All
 * Swing work goes through edt, which runs a job on the event thread and rethrows its checked
 * failure on the test thread. The shared helpers item, find, diagram and saveProject are also used
 * by LinksWindowTest, which stores its window in the static field window.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.OpenProjectTask;
import JP.co.obnevio.caddies.jomt.api.JudeOpenAPI;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jcontrol.AutoSavePrjSeqCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.HorizontalEditorsCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.FileDnDMode;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ActionButton;
import unnamed.BaseApplication;
import unnamed.SwingComponent;
import unnamed.ToolButton;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check. */
class MainWindowTest {
    /**
     * The home directory and the window are static because start runs once for the whole class and
     * every test reuses that window.
     */
    @TempDir
    static Path home;
    static ManagementView window;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("user.home", home.toString());
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        // The anonymous application is built only for its construction; its start does nothing,
        // and AppContext.application is read right after.
        new BaseApplication() {
            @Override
            public boolean start(String[] args) {
                return false;
            }
        };
        window = edt(() -> {
            AppContext.application.getProjectManager().initialize();
            return ProjectManager.getInstance().getMainWindow();
        });
    }

    /**
     * invokeAndWait blocks until the job has run. Checked and runtime exceptions are kept and
     * thrown again here; an AssertionError is not an Exception, so invokeAndWait wraps it in an
     * InvocationTargetException, which still fails the test.
     */
    static <T> T edt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static JTabbedPane tabs() {
        return (JTabbedPane) ((SwingComponent) window.getPeer().getTabbedPane()).asComponent();
    }

    static JFrame frame() {
        return (JFrame) window.getComponent().asComponent();
    }

    /** The menu item named name, in any menu of the menu bar. */
    static AbstractButton item(String name) {
        JMenuBar bar = frame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            AbstractButton found = item(bar.getMenu(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static AbstractButton item(JMenu menu, String name) {
        for (Component c : menu.getMenuComponents()) {
            AbstractButton found = name.equals(c.getName()) ? (AbstractButton) c : c instanceof JMenu ? item((JMenu) c, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search by component name through nested containers, or null.
     */
    static Component find(Container c, String name) {
        for (Component child : c.getComponents()) {
            Component found = name.equals(child.getName()) ? child : child instanceof Container ? find((Container) child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static UDiagram diagram(String name) {
        // Walks every entity of the current project's root and returns the first diagram with this
        // exact name, or null.
        for (Iterator<?> i = ProjectContext.getCurrentProject().doc.getRoot().entityIterator(); i.hasNext();) {
            Object e = i.next();
            if (e instanceof UDiagram && ((UDiagram) e).getNameString().equals(name)) {
                return (UDiagram) e;
            }
        }
        return null;
    }

    /** A saved project whose model holds a package "pkg" with the diagram "D2" besides "D1". */
    static String saveProject(String name) throws Exception {
        // The package and D2 are linked both ways, package to model and diagram to package, and
        // added to the store so that they are saved too. The file name is set before the save menu
        // item is clicked, so the save writes to home/name plus the project extension without
        // asking.
        return edt(() -> {
            ProjectManager.getInstance().createNewProject();
            Project p = ProjectContext.getCurrentProject();
            UModel model = (UModel) diagram("Class Diagram1").getNamespace();
            UPackageImp pkg = new UPackageImp();
            pkg.setNameString("pkg");
            pkg.setNamespace(model);
            model.getOwnedElements().add(pkg);
            UDiagram d2 = new UDiagram("Class Diagram");
            d2.setNameString("D2");
            d2.setNamespace(pkg);
            pkg.getOwnedElements().add(d2);
            p.doc.add(pkg);
            p.doc.add(d2);
            String path = home.resolve(name + Project.FILE_EXTENTION_ASTA).toString();
            p.doc.setFileName(path);
            item("managementview.menu.file.save").doClick();
            return path;
        });
    }

    @Test
    void newProjectShowsTreePropertyViewTabMenusToolBarAndPalette() throws Exception {
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            assertTrue(frame().isShowing());
            assertEquals("File", frame().getJMenuBar().getMenu(0).getText());
            assertNotNull(find(frame().getContentPane(), "managementview.menu.edit_toolbar"));
            assertEquals(1, tabs().getTabCount());
            assertEquals("Class Diagram1", tabs().getTitleAt(0));
            PresentationView editor = window.getEditorView().getCurrentEditor();
            assertTrue(editor.getInternalFrame().isMaximum());
            JToolBar palette = (JToolBar) editor.getContent().getComponent(0);
            assertEquals("Select", ((AbstractButton) palette.getComponent(0)).getText());
            JTree tree = window.getSidePane().getProjectTreePart().getTree();
            // A new project shows two tree rows; selecting the second shows Class Diagram1 in the
            // property view.
            assertEquals(2, tree.getRowCount());
            tree.setSelectionRow(1);
            assertSame(diagram("Class Diagram1"), window.getPropertyView().getModelTabbedPane().getModelElement());
            return null;
        });
    }

    @Test
    void openShowsTheDiagramNamedByShow() throws Exception {
        String path = saveProject("shown");
        edt(() -> {
            // "pkg::D2" names D2 by its package path, and only that diagram is opened, in one tab.
            new OpenProjectTask(null, new File(path), "pkg::D2").run();
            assertEquals(path, ProjectContext.getCurrentProject().doc.getFilePath());
            assertEquals("D2", window.getEditorView().getCurrentEditor().getTitle());
            assertEquals(1, tabs().getTabCount());
            return null;
        });
    }

    @Test
    void saveFromTheMenuAndTheApiThenOpenAgain() throws Exception {
        String path = saveProject("saved");
        assertTrue(new File(path).length() > 0);
        // After the file is deleted, saving through the API returns 0; opening with an empty
        // diagram name then shows no tabs and four tree rows.
        new File(path).delete();
        assertEquals(0, new JudeOpenAPI().saveProject());
        edt(() -> {
            AppContext.projectOpener.open(path, "");
            assertEquals(0, tabs().getTabCount());
            assertEquals(4, window.getSidePane().getProjectTreePart().getTree().getRowCount());
            return null;
        });
    }

    /** Chooses file in the file chooser shown now, as a user can: only when its filter shows the file. */
    static void choose(File file) throws Exception {
        LinksWindowTest.answer(JFileChooser.class, c -> {
            // A file the chooser's filter hides is not chosen; the chooser is cancelled instead,
            // as a user could not pick it.
            if (c.getFileFilter().accept(file)) {
                c.setSelectedFile(file);
                c.approveSelection();
            } else {
                c.cancelSelection();
            }
        });
    }

    /** Saves the project file at path again with its diagram "from" named "to", as changed later. */
    static void rename(String path, String from, String to) throws Exception {
        // The project is opened apart from the window, renamed and saved. Its modification time is
        // then moved 5 seconds ahead, so the file reads as newer than the copy already loaded.
        Project p = Project.open(path);
        for (Iterator<?> i = p.doc.getRoot().entityIterator(); i.hasNext();) {
            Object e = i.next();
            if (e instanceof UDiagram && ((UDiagram) e).getNameString().equals(from)) {
                ((UDiagram) e).setNameString(to);
            }
        }
        p.save();
        new File(path).setLastModified(System.currentTimeMillis() + 5000);
    }

    @Test
    void referencedModelsShowInTheTreeTheApiReadsThemAgainAndDifferencesAreWritten() throws Exception {
        String lib = saveProject("lib");
        SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().createNewProject());
        LinksWindowTest.click("managementview.menu.file.reference.add");
        choose(new File(lib));
        // Adding the saved project as a reference brings the tree from two rows to six.
        assertEquals(6, (int) edt(() -> window.getSidePane().getProjectTreePart().getTree().getRowCount()));

        rename(lib, "D2", "D3");
        // Both updateReadOnly and updateReferedModels with the referenced path return 0 and load
        // the renamed diagram.
        assertEquals(0, new JudeOpenAPI().updateReadOnly());
        assertNotNull(edt(() -> diagram("D3")));
        rename(lib, "D3", "D4");
        assertEquals(0, new JudeOpenAPI().updateReferedModels(new String[] {lib}));
        assertNotNull(edt(() -> diagram("D4")));
        Path backup = Files.copy(Path.of(lib), home.resolve("lib-backup.jomp"));
        rename(backup.toString(), "D4", "D5");
        // The backup copy is not referenced by the project, so the update returns 1, D5 is not
        // loaded, and no tagged value for a reference is added.
        assertEquals(1, new JudeOpenAPI().updateReferedModels(new String[] {backup.toString()}), "no reference of the project");
        assertNull(edt(() -> diagram("D5")));
        assertNull(edt(() -> JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider.getCurrentModel().getTaggedValue("jude.ref_prj.models.-1")));

        File diff = home.resolve("diff.txt").toFile();
        // The export asks for two files in turn: the project to compare with, then where to write
        // the differences.
        LinksWindowTest.click("managementview.menu.file.export.project_difference");
        choose(new File(lib));
        choose(diff);
        assertTrue(diff.exists());
    }

    /** A drop of files from outside the program. */
    static DropTargetDropEvent drop(File file) {
        // No real drag session exists, so the event offers the file as a Java file list, treats
        // acceptDrop and dropComplete as no-ops, and reports the transfer as coming from outside
        // the program.
        DropTarget target = new DropTarget(new JPanel(), null);
        return new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor f) {
                        return f.equals(DataFlavor.javaFileListFlavor);
                    }

                    public Object getTransferData(DataFlavor f) {
                        return List.of(file);
                    }
                };
            }

            @Override
            public void acceptDrop(int action) {
            }

            @Override
            public void dropComplete(boolean success) {
            }

            @Override
            public boolean isLocalTransfer() {
                return false;
            }
        };
    }

    /**
     * The class is named by the jar's Plugin-Class manifest entry; running it sets started.
     */
    public static class Plugin implements Runnable {
        static boolean started;

        @Override
        public void run() {
            started = true;
        }
    }

    @Test
    void droppedProjectOpensAndDroppedPluginIsInstalled() throws Exception {
        String path = saveProject("dropped");
        Path jar = home.resolve("tool.jar");
        // The jar holds only a manifest, so the Plugin class it names can only be loaded from the
        // test's own class path.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Plugin-Class", Plugin.class.getName());
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
        }
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            new FileDnDMode().drop(drop(new File(path)));
            assertEquals(path, ProjectContext.getCurrentProject().doc.getFilePath());
            new FileDnDMode().drop(drop(jar.toFile()));
            // The dropped jar is copied into the plugins folder under the user home.
            assertTrue(Files.exists(home.resolve(".jomt/edition_P/plugins/tool.jar")));
            assertTrue(Plugin.started);
            return null;
        });
    }

    @Test
    void tileWindowsAndShowHideTheViews() throws Exception {
        String path = saveProject("tiled");
        edt(() -> {
            AppContext.projectOpener.open(path, "D2");
            window.showDiagram(diagram("Class Diagram1"));
            assertEquals(2, tabs().getTabCount());
            // With two editors open, horizontal tiling gives the first the top half at full width
            // and places the second at the half height h, neither of them maximized.
            new HorizontalEditorsCommand().execute();
            List<PresentationView> editors = window.getEditorView().getEditors();
            int h = window.getDesktopArea().getHeight() / 2;
            assertEquals(new Rectangle(0, 0, window.getDesktopArea().getWidth(), h), editors.get(0).getInternalFrame().getBounds());
            assertEquals(h, editors.get(1).getInternalFrame().getY());
            assertFalse(editors.get(1).getInternalFrame().isMaximum());

            ProjectViewPeer props = window.getSidePane().getPeer();
            assertTrue(props.isPropertyViewOpened());
            JPanel buttons = (JPanel) ((Container) window.getSidePane().getComponent().asComponent()).getComponent(1);
            JSplitPane split = (JSplitPane) ((Container) window.getSidePane().getComponent().asComponent()).getComponent(0);
            // The divider is set to a third of the height before the property view is hidden, and
            // it comes back to the same place when the view is shown again.
            split.setDividerLocation(split.getHeight() / 3);
            ((AbstractButton) buttons.getComponent(0)).doClick();
            assertFalse(props.isPropertyViewOpened());
            ((AbstractButton) buttons.getComponent(0)).doClick();
            assertTrue(props.isPropertyViewOpened());
            assertEquals(split.getHeight() / 3, split.getDividerLocation());

            JSplitPane base = (JSplitPane) ((SwingComponent) window.getPeer().getBaseSplitPane()).asComponent();
            int width = base.getDividerLocation();
            // Hiding the project view moves the base divider to 0, and showing it again restores
            // the earlier width.
            item("managementview.menu.view.project_view").doClick();
            assertEquals(0, base.getDividerLocation());
            item("managementview.menu.view.project_view").doClick();
            assertEquals(width, base.getDividerLocation());
            return null;
        });
    }

    @Test
    void tabsFollowTheDiagramWindows() throws Exception {
        String path = saveProject("tabs");
        edt(() -> {
            AppContext.projectOpener.open(path, "D2");
            PresentationView d2 = window.getEditorView().getCurrentEditor();
            PresentationView d1 = window.showDiagram(diagram("Class Diagram1"));
            // D2 was opened first and has tab 0. Selecting it with false leaves D1 as the current
            // editor, while a real tab change, from 0 to 1 and back, makes D2 current.
            window.getPeer().selectPresentationView(d2, false);
            assertEquals(0, tabs().getSelectedIndex());
            assertSame(d1, window.getEditorView().getCurrentEditor());
            tabs().setSelectedIndex(0);
            tabs().setSelectedIndex(1);
            tabs().setSelectedIndex(0);
            assertSame(d2, window.getEditorView().getCurrentEditor());
            assertTrue(d2.getInternalFrame().isSelected());

            diagram("D2").setNameString("Renamed");
            window.refresh();
            assertEquals("Renamed", tabs().getTitleAt(0));
            // Removing D1 twice leaves one tab, so the second removal has no effect; disposing
            // D2's frame removes the last tab, while D1 stays the current editor.
            window.getPeer().removePresentationView(d1);
            window.getPeer().removePresentationView(d1);
            assertEquals(1, tabs().getTabCount());
            d2.getInternalFrame().dispose();
            assertEquals(0, tabs().getTabCount());
            assertSame(d1, window.getEditorView().getCurrentEditor());
            return null;
        });
    }

    @Test
    void saveButtonSwitchesToAutoSaveAndEditsAreSavedWhenAutoSaveIsOn() throws Exception {
        String path = saveProject("auto");
        edt(() -> {
            JToolBar group = (JToolBar) ((JToolBar) find(frame().getContentPane(), "managementview.menu.edit_toolbar")).getComponent(0);
            ToolButton save = (ToolButton) group.getComponent(2);
            // Replacing the toolbar action keeps the button's text, "Save".
            window.getPeer().replaceToolBarAction("SavePrjWithModeChange", "AutoSavePrjWithModeChange");
            assertEquals("AutoSavePrjWithModeChange", ((ActionButton) save.getAction()).getCommand());
            assertEquals("Save", save.getText());

            File file = new File(path);
            file.delete();
            Project p = ProjectContext.getCurrentProject();
            AppContext.AppConfig.setBoolean("file.auto_save", true);
            // With auto-save on, no file is written while auto-save is locked or disabled; only
            // the third edit, with both cleared, writes the deleted file again.
            AutoSavePrjSeqCommand.setAutoSaveLocked(true);
            edit(p);
            assertFalse(file.exists());
            AutoSavePrjSeqCommand.setAutoSaveLocked(false);
            AutoSavePrjSeqCommand.setEnabled(false);
            edit(p);
            assertFalse(file.exists());
            AutoSavePrjSeqCommand.setEnabled(true);
            edit(p);
            assertTrue(file.exists());
            // The auto-save setting is turned off again because the window and its settings are
            // shared with later tests.
            AppContext.AppConfig.setBoolean("file.auto_save", false);
            return null;
        });
    }

    static void edit(Project p) throws Exception {
        p.doc.beginTransaction();
        // prepareChange is called before the setter, inside the transaction, so setting D2's own
        // name still counts as a change of the project.
        EntityStore.prepareChange(diagram("D2"));
        diagram("D2").setNameString("D2");
        p.doc.commitTransaction();
    }

    @Test
    void startPageStandsInForTheTabsWhileNoDiagramIsOpen() throws Exception {
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            // The editor list is copied first because disposing a frame removes its editor from
            // the list.
            for (PresentationView v : new java.util.ArrayList<>(window.getEditorView().getEditors())) {
                v.getInternalFrame().dispose();
            }
            return null;
        });
        // With no diagram window open the tabs are hidden, and opening a diagram shows them again.
        assertFalse(edt(() -> tabs().isVisible()));
        edt(() -> window.showDiagram(diagram("Class Diagram1")));
        assertTrue(edt(() -> tabs().isVisible()));
    }

    @Test
    void theDiagramMenuMakesAStateMachineDiagramWithItsMachineAndOpensIt() throws Exception {
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            item("managementview.menu.diagram.new.statechart").doClick();
            UDiagram made = diagram("StateChart Diagram1");
            // The new state-chart diagram comes with a state machine that has a top state, is
            // opened at once, and lies in the same namespace as Class Diagram1.
            assertNotNull(((UStateChartDiagram) made).getStateMachine().getTop());
            assertSame(made, window.getEditorView().getCurrentEditor().getDiagramView().getDiagram());
            assertSame(diagram("Class Diagram1").getNamespace(), made.getNamespace());
            return null;
        });
    }
}
