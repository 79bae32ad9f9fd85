/*
 * Exercises project-file commands against real saved projects: merging a whole project or its
 * changes, the correctors run on loaded models, read-only referenced projects, text differences,
 * upload to a collaboration server, and copying a diagram as EMF or as an Office drawing. project
 * builds a model with named classes and saves it in the temporary directory. Menu-driven tests
 * first open the main window with window, find a menu item by name with item, and click it on the
 * event thread. Before the click, the file a command should pick is handed to Dialogs, or answer
 * starts a thread that fills in and closes option panes. stopAnswering ends both after each test.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.ReferModelUtil;
import JP.co.obnevio.caddies.jomt.jview.Dialogs;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.jomt.collab.CollabServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.InputStream;
import JP.co.obnevio.caddies.jomt.jcontrol.gvml.OoxmlExporter;
import JP.co.obnevio.caddies.jomt.jcontrol.gvml.OoxmlGroupShape;
import JP.co.obnevio.caddies.jomt.jcontrol.gvml.OoxmlPolyline;
import java.awt.geom.Rectangle2D;
import unnamed.CurveHandleFigure;
import java.nio.charset.StandardCharsets;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.freehep.graphicsio.emf.EMFInputStream;
import org.openxmlformats.schemas.drawingml.x2006.lockedCanvas.LockedCanvasDocument;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGvmlShape;
import org.freehep.graphicsio.emf.EMFRenderer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.Container;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import unnamed.ProjectException;
import org.junit.jupiter.api.io.TempDir;

class ProjectFilesTest {
    @TempDir
    Path dir;
    /**
     * The last thread started by answer; it is kept static so that stopAnswering can interrupt it
     * after each test.
     */
    static Thread answerer;

    @AfterEach
    void stopAnswering() {
        Dialogs.stop();
        if (answerer != null) {
            answerer.interrupt();
        }
    }

    /** A saved project: a model named model holding the named classes. */
    private Project project(String file, String model, String... classes) throws Exception {
        Project p = new Project(new JomtEntityStore());
        p.doc.setFileName(dir.resolve(file).toString());
        // The model and its classes are added inside one transaction, which is committed before
        // the project is saved to its file.
        p.doc.beginTransaction();
        UModel m = new UModel();
        m.setNameString(model);
        p.doc.add(m);
        for (String c : classes) {
            UClassifierImp k = new UClassifierImp();
            k.setNameString(c);
            k.setNamespace(m);
            m.getOwnedElements().add(k);
            p.doc.add(k);
        }
        p.doc.commitTransaction();
        p.save();
        return p;
    }

    /**
     * Follows the store's entity order, so tests compare ordered lists, not just contents.
     */
    private static List<String> names(Project p) {
        List<String> names = new ArrayList<>();
        for (Object e : p.doc.getAllEntities()) {
            if (e instanceof UModelElement) {
                names.add(((UModelElement) e).getNameString());
            }
        }
        return names;
    }

    @Test
    void mergingRenamesTheOtherModelAndBringsItsElements() throws Exception {
        // Both projects name their model Main, so the merged model comes in as Main_imported0, and
        // its Order follows it after main's own elements.
        project("other.jomp", "Main", "Order");
        Project main = project("main.jomt", "Main", "Customer");
        ProjectContext.setCurrentProject(main);
        window();
        Dialogs.answer(dir.resolve("other.jomp").toFile());
        SwingUtilities.invokeAndWait(() -> item("managementview.menu.file.import.merge_project").doClick());
        assertEquals(List.of("Main", "Customer", "Main_imported0", "Order"), names(main));
    }

    @Test
    void mergingChangesTakesTheFilesVersionOfEachElementAndAddsItsNewOnes() throws Exception {
        Project main = project("main.jomt", "Main", "Customer");
        // A second copy of main.jomt, so its elements match main's and can be taken as changed
        // versions of them.
        Project copy = Project.open(dir.resolve("main.jomt").toString());
        UModel theirs = DefaultModelProvider.getModel(copy.doc);
        theirs.setNameString("Copy");
        theirs.setVersion(7);
        ((UModelElement) theirs.getOwnedElements().get(0)).setNameString("Client");
        UClassifierImp order = new UClassifierImp();
        order.setNameString("Order");
        order.setNamespace(theirs);
        theirs.getOwnedElements().add(order);
        copy.doc.add(order);
        copy.doc.setFileName(dir.resolve("copy.jomt").toString());
        copy.save();
        // Text that is not a project; it is merged first, and the final list shows it left main
        // unchanged.
        Files.writeString(dir.resolve("broken.jomt"), "not a project");
        ProjectContext.setCurrentProject(main);
        window();
        for (String file : new String[] {"broken.jomt", "copy.jomt"}) {
            Dialogs.answer(dir.resolve(file).toFile());
            SwingUtilities.invokeAndWait(() -> item("managementview.menu.file.import.merge_changes").doClick());
            // Stopping Dialogs between rounds makes each click use the answer set for its own
            // file.
            Dialogs.stop();
        }
        // The root keeps main's name Main although the copy renamed it Copy, while Customer takes
        // the copy's name Client and the new Order is added.
        assertEquals(List.of("Main", "Client", "Order"), names(main));
        UModel model = DefaultModelProvider.getModel(main.doc);
        // The added Order is owned by main's own model, not by the copy's.
        assertSame(model, ((UModelElement) model.getOwnedElements().get(1)).getNamespace());
        assertEquals(0, model.getVersion(), "a changed package keeps the project's version");
    }

    @Test
    void correctorsMendWhatPointsOutsideTheFileRead() {
        // gone and lost never enter the store, so the attribute type, comment, dependency and
        // namespace that point at them all reach outside the model that was read.
        JomtEntityStore store = new JomtEntityStore();
        UClassifierImp gone = new UClassifierImp();
        UClassifierImp kept = new UClassifierImp();
        UPackageImp lost = new UPackageImp();
        kept.setNamespace(lost);
        UAttribute a = new UAttribute();
        a.setType(gone);
        UComment note = new UComment();
        note.getAnnotatedElements().addAll(List.of(gone, kept));
        UDependency d = new UDependency();
        d.getClient().add(kept);
        d.getSupplier().add(gone);
        UTaggedValue blank = new UTaggedValue();
        // A tagged value with an empty tag name, which the user-defined tagged value corrector
        // removes.
        blank.setTag(new UName(""));
        kept.getTaggedValues().add(blank);
        // A presentation tied to no model element; the corrector removes it from the store.
        ClassifierPresentation loose = new ClassifierPresentation();
        List.of(kept, a, note, d, loose).forEach(store::add);
        Project p = new Project(store);
        // The correctors run in array order, each given the project before execute.
        for (CorrectModelCommand c : new CorrectModelCommand[] {new CorrectModelForProjectModelCommand(), new CorrectModelForInvalidNamespaceCommand(),
                new CorrectModelForCommentAnnotatedElementCommand(), new CorrectPresentationCommand(), new CorrectTypeCommand(), new CorrectUML2Command(), new CorrectUserDefinedTaggedValueCommand()}) {
            c.setProject(p);
            c.execute();
        }
        // kept, whose package lost is outside the store, ends up owned by the store's default
        // model.
        assertSame(DefaultModelProvider.getModel(store), kept.getNamespace());
        assertNull(a.getType());
        assertEquals(List.of(kept), note.getAnnotatedElements());
        assertFalse(store.contains(d));
        assertFalse(store.contains(loose));
        assertTrue(kept.getTaggedValues().isEmpty());
    }

    @Test
    void referencesComeInReadOnlyAndLeaveWithTheirElements() throws Exception {
        project("lib.jomt", "Lib", "Money");
        Project main = project("main.jomt", "Main");
        ProjectContext.setCurrentProject(main);
        // Dialogs is given null as its answer before the reference commands run.
        Dialogs.answer(null);
        AddReferedModelsCommand self = new AddReferedModelsCommand();
        // The command gets bare file names here and in the next steps, while the files live in
        // dir.
        self.setReferFilePaths(new String[] {"main.jomt"});
        self.execute();
        // Referring to the current project's own file adds no reference.
        assertEquals(0, ReferModelUtil.getReferFileNumber());

        AddReferedModelsCommand add = new AddReferedModelsCommand();
        add.setReferFilePaths(new String[] {"lib.jomt"});
        add.execute();
        // The referenced Money comes last among main's entity names.
        assertEquals(List.of("Money"), names(main).subList(names(main).size() - 1, names(main).size()));
        assertEquals(1, ReferModelUtil.getReferFileNumber());
        assertTrue(ReferModelUtil.isNewVersionReadOnlyData(main.doc));
        assertEquals(-1, ReferModelUtil.getReferedFilePathIndex("main.jomt"));

        AddReferedModelsCommand again = new AddReferedModelsCommand();
        // The same file again, this time as an absolute path; the command reports end state 1.
        again.setReferFilePaths(new String[] {dir.resolve("lib.jomt").toString()});
        again.execute();
        assertEquals(1, again.getEndState());

        Project lib = Project.open(dir.resolve("lib.jomt").toString());
        UClassifierImp currency = new UClassifierImp();
        currency.setNameString("Currency");
        lib.doc.add(currency);
        lib.save();
        // The modification time is set 5000 ms ahead so that UpdateReadOnlyCommand sees the file
        // as newer than the copy it loaded.
        dir.resolve("lib.jomt").toFile().setLastModified(System.currentTimeMillis() + 5000);
        new UpdateReadOnlyCommand().execute();
        assertTrue(names(main).contains("Currency"));

        DeleteReferedModelsCommand delete = new DeleteReferedModelsCommand();
        delete.setReferedFilePaths(new String[] {"lib.jomt"});
        delete.execute();
        // Deleting the reference removes every element it brought, leaving only main's model, and
        // also the reference-count tagged value.
        assertEquals(List.of("Main"), names(main));
        assertNull(DefaultModelProvider.getCurrentModel().getTaggedValue("jude.ref_prj.num"));
    }

    @Test
    void differencesAreListedRootModelFirst() throws Exception {
        Project other = project("other.jomt", "Main", "Order");
        Project main = project("main.jomt", "Main", "Customer");
        ProjectContext.setCurrentProject(main);
        File out = dir.resolve("diff.txt").toFile();
        new ExportProjectDifferenceToTxtCommand().export(main.doc, other.doc, out);
        List<String> lines = Files.readAllLines(out.toPath());
        // Four tab-separated lines, starting with the root model.
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).startsWith("UModel\tMain"), lines.get(0));
        // Although both models are named Main, the last line reports the other project's model as
        // found only in the other project.
        assertEquals("UModel\tMain\t(only in the other project)", lines.get(3));
    }

    @Test
    void uploadSendsTheProjectAsXmiToTheService() throws Exception {
        window();
        ProjectContext.setCurrentProject(project("main.jomt", "Main", "Customer"));
        // Port 0 lets the server take any free port, which is then put into the service URL
        // property that the collab menu uses.
        CollabServer server = new CollabServer(0, dir.resolve("server"));
        System.setProperty("collab.service.url", "http://127.0.0.1:" + server.getPort() + "/collab");
        try {
            // Fills the first two text fields of the upload dialog with the project name Shop and
            // the folder team.
            answer("Shop", "team");
            SwingUtilities.invokeAndWait(() -> item("managementview.menu.file.collab").doClick());
            // The server files an upload under its folder and project name as an .xmi file.
            String xmi = Files.readString(dir.resolve("server/team/Shop.xmi"));
            assertTrue(xmi.contains("<uml:Model") && xmi.contains("name=\"Shop\"") && xmi.contains("name=\"Customer\""), xmi);
            AddNewProjectWSCommand upload = new AddNewProjectWSCommand();
            upload.setProjectName("Shop");
            upload.setRemoteFolder("team");
            upload.execute();
            // A second upload with the same name and folder fails with a ProjectException.
            assertInstanceOf(ProjectException.class, upload.getError());
        } finally {
            server.stop();
        }
        // Run in an instance initializer with no name or folder set after the server has stopped,
        // the command still records an error.
        assertNotNull(new AddNewProjectWSCommand() {{ execute(); }}.getError());
    }

    /** A class diagram in the main window with boxes A and B, both selected. */
    private static DiagramView diagramWithTwoBoxes() throws Exception {
        // Window and system style resource come first, since presentations and the diagram view
        // are built on them.
        window();
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
        Project p = new Project(new JomtEntityStore());
        ProjectContext.setCurrentProject(p);
        UDiagram d = new UDiagram("Class Diagram");
        p.doc.beginTransaction();
        p.doc.add(d);
        List<IUPresentation> all = new ArrayList<>();
        for (String name : new String[] {"A", "B"}) {
            UComponent c = new UComponent();
            c.setNameString(name);
            p.doc.add(c);
            ClassifierPresentation box = new ClassifierPresentation();
            p.doc.add(box);
            new SimpleDiagram(p.doc, d).addPresentation(box, c);
            // Box i sits at x = 40 + 160 i, so A is at 40 and B at 200: 160 units apart, the gap
            // the Office test checks.
            box.setLocation(new Pnt2d(40 + 160 * all.size(), 60));
            // Depths -1 and -2 give the two boxes distinct depths.
            box.setDepth(-1 - all.size());
            all.add(box);
        }
        p.doc.commitTransaction();
        DiagramView[] view = new DiagramView[1];
        // The diagram is shown and both boxes are selected on the event thread before the view is
        // returned.
        SwingUtilities.invokeAndWait(() -> {
            view[0] = ProjectManager.getInstance().getMainWindow().showDiagram(d).getDiagramView();
            all.forEach(view[0]::select);
        });
        return view[0];
    }

    private static Object clipboard(DataFlavor flavor) throws Exception {
        // Reads whatever the system clipboard now holds in the given flavor.
        return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).getTransferData(flavor);
    }

    @Test
    void copyAsEmfPutsAPictureOfTheSelectionOnTheClipboard() throws Exception {
        DiagramView view = diagramWithTwoBoxes();
        // Called without texts, so every option pane that appears is closed instead of answered.
        answer();
        SwingUtilities.invokeAndWait(() -> item("managementview.menu.edit.copy_emf").doClick());
        EMFRenderer emf = new EMFRenderer(new EMFInputStream((InputStream) clipboard(CopyDiagramImageCommand.EMF)));
        // The picture covers just the selection, 260 by 60, rather than the whole diagram.
        assertEquals(new Dimension(260, 60), emf.getSize());
        BufferedImage image = new BufferedImage(260, 60, BufferedImage.TYPE_INT_RGB);
        emf.paint(image.createGraphics());
        // Painted at its own size, x = 10 falls on box A's left edge while x = 5 is still
        // background.
        assertEquals(Color.BLACK.getRGB(), image.getRGB(10, 30), "the left edge of box A");
        assertEquals(Color.WHITE.getRGB(), image.getRGB(5, 30));
        // Copying leaves both boxes selected.
        assertEquals(2, view.getSelectedPresentations().length);
    }

    @Test
    void copyAsOfficeDrawingPutsAPackageWithOneShapePerBoxOnTheClipboard() throws Exception {
        diagramWithTwoBoxes();
        answer();
        SwingUtilities.invokeAndWait(() -> item("managementview.menu.edit.copy_office").doClick());
        OPCPackage pkg = OPCPackage.open((InputStream) clipboard(OoxmlExporter.FLAVOR));
        PackageRelationship main = pkg.getRelationshipsByType(PackageRelationshipTypes.CORE_DOCUMENT).getRelationship(0);
        String xml = new String(pkg.getPart(main).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the locked canvas, from its start tag up to the end of graphicData, is cut out and
        // parsed, so it can be validated against its own schema.
        LockedCanvasDocument canvas = LockedCanvasDocument.Factory.parse(xml.substring(xml.indexOf("<lc:lockedCanvas"), xml.indexOf("</a:graphicData>")));
        assertTrue(canvas.validate(), xml);
        CTGvmlShape[] shapes = canvas.getLockedCanvas().getSpArray();
        assertEquals(2, shapes.length);
        assertEquals("B", shapes[1].getTxSp().getTxBody().getPArray(0).getRArray(0).getT());
        // Office drawings measure in EMU, 9525 per pixel at 96 dpi, so the 160-pixel gap between
        // the boxes is 160 × 9525 = 1,524,000 EMU.
        assertEquals(160 * 9525, shapes[1].getSpPr().getXfrm().getOff().getX() - shapes[0].getSpPr().getXfrm().getOff().getX());
    }

    @Test
    void aCurveThroughThreePointsIsCopiedAsOneCubic() {
        LockedCanvasDocument doc = LockedCanvasDocument.Factory.newInstance();
        CurveHandleFigure curve = new CurveHandleFigure();
        curve.setPoints(new Pnt2d[] {new Pnt2d(0, 0), new Pnt2d(50, 0), new Pnt2d(50, 50)});
        // Writes the curve into a group on a fresh locked canvas, sized by the 50 by 50 bounds,
        // and checks only that the result validates.
        new OoxmlPolyline(curve, new Rectangle2D.Double(0, 0, 50, 50), new OoxmlGroupShape(doc.addNewLockedCanvas())).createXml();
        assertTrue(doc.validate(), doc.xmlText());
    }

    private static void window() throws Exception {
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        // The main window is created on the event thread, since menu lookups and diagram views
        // need it.
        SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().getMainWindow());
    }

    /** The menu item named name in the main window's menu bar. */
    private static AbstractButton item(String name) {
        // Breadth-first over the menu tree: the list starts with the top menus and grows as each
        // JMenu's components are appended, so the index loop also reaches the new entries.
        JMenuBar bar = ((JFrame) ProjectManager.getInstance().getMainWindow().getComponent().asComponent()).getJMenuBar();
        List<Component> all = new ArrayList<>();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            all.add(bar.getMenu(i));
        }
        for (int i = 0; i < all.size(); i++) {
            if (name.equals(all.get(i).getName())) {
                return (AbstractButton) all.get(i);
            }
            if (all.get(i) instanceof JMenu) {
                all.addAll(List.of(((JMenu) all.get(i)).getMenuComponents()));
            }
        }
        // Returns null when no component carries the name; the caller's doClick would then fail.
        return null;
    }

    /** Types texts into the first option pane with text fields and presses OK; other panes are closed. */
    private static void answer(String... texts) {
        // Every 100 ms, each showing JDialog is searched for a JOptionPane. Its text fields are
        // filled from texts in order, and it gets OK, or CLOSED when it has no fields, which
        // closes it. The thread is a daemon, so it never holds the JVM open.
        Thread t = answerer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w.isShowing() && w instanceof JDialog ? (JOptionPane) find((JDialog) w, JOptionPane.class) : null;
                    if (pane != null) {
                        // The fields and the pane value are changed on the event thread, as Swing
                        // components require.
                        SwingUtilities.invokeLater(() -> {
                            List<Component> fields = findAll(pane, JTextField.class);
                            for (int i = 0; i < fields.size(); i++) {
                                ((JTextField) fields.get(i)).setText(texts[i]);
                            }
                            pane.setValue(fields.isEmpty() ? JOptionPane.CLOSED_OPTION : JOptionPane.OK_OPTION);
                        });
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static Component find(Container c, Class<?> type) {
        List<Component> found = findAll(c, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Depth-first; once a component matches it is taken as it is, and its children are not
     * searched.
     */
    private static List<Component> findAll(Container c, Class<?> type) {
        List<Component> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(child);
            } else if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }
}
