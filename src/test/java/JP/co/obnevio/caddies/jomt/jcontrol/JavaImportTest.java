/*
 * Runs the Java source import through JavaParseCommand inside a live main window and checks the
 * model it builds. start creates the application once for the class and initializes its project
 * manager on the event thread. importFiles runs the command on that thread while a background
 * thread hides every option-pane dialog and records its message, so the tests can assert on
 * messages afterwards. cls and pkg look up owned elements by name, and count tallies the root's
 * entities to show whether an import changed anything.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRules;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.BaseApplication;

/** Needs a display (Xvfb): the import runs behind its progress dialog in the main window. */
class JavaImportTest {
    @TempDir
    Path home;
    /**
     * Written by the dialog-closing thread and read by the test thread, hence a list that is safe
     * to share between threads.
     */
    final List<String> messages = new java.util.concurrent.CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        // The instance is only constructed and not kept; the next step reaches the application
        // through AppContext.application.
        new BaseApplication() {
            @Override
            public boolean start(String[] args) {
                return false;
            }
        };
        // invokeAndWait makes the initialization finish on the event thread before any test runs.
        SwingUtilities.invokeAndWait(() -> AppContext.application.getProjectManager().initialize());
    }

    /**
     * Returns the first owned classifier with exactly this name, or null; tests use null to assert
     * that something was not created.
     */
    static UClassifier cls(UNamespace ns, String name) {
        for (Object o : ns.getOwnedElements()) {
            if (o instanceof UClassifier && ((UClassifier) o).getNameString().equals(name)) {
                return (UClassifier) o;
            }
        }
        return null;
    }

    /**
     * Same search for namespaces, returning null when none matches.
     */
    static UNamespace pkg(UNamespace ns, String name) {
        for (Object o : ns.getOwnedElements()) {
            if (o instanceof UNamespace && ((UNamespace) o).getNameString().equals(name)) {
                return (UNamespace) o;
            }
        }
        return null;
    }

    /** Imports the files into the project as the command does, closing (and keeping) the messages it shows. */
    void importFiles(Project project, List<File> files) throws Exception {
        // Every 50 ms, any showing JDialog whose first content component is a JOptionPane has its
        // message stored and is hidden. Hiding a modal dialog returns from its show call, so the
        // import is not left waiting for a click.
        Thread closer = new Thread(() -> {
            while (!Thread.interrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        messages.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
                        w.setVisible(false);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt that arrives while sleeping ends the thread here. One that
                    // arrives between polls is caught by the loop's Thread.interrupted check.
                    return;
                }
            }
        });
        closer.start();
        // One-element holder, because the lambda cannot assign to a local variable.
        JavaParseCommand[] cmd = new JavaParseCommand[1];
        // Targets are set before start, and both run on the event thread; invokeAndWait returns
        // only once start has returned there.
        SwingUtilities.invokeAndWait(() -> {
            cmd[0] = new JavaParseCommand(project.doc) {
                @Override
                protected boolean isInteractive() {
                    return false;
                }
            };
            cmd[0].setTargets(files);
            cmd[0].start();
        });
        // Messages are collected only up to this point, so tests may assert on them only after
        // importFiles returns.
        closer.interrupt();
    }

    @Test
    void aFileThatCannotBeReadLeavesTheModelAsItWas() throws Exception {
        // Only A.java exists. Missing.java is never written, so the import gets one readable file
        // and one unreadable one.
        Files.writeString(home.resolve("A.java"), "class A {}");
        SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().createNewProject());
        Project project = ProjectContext.getCurrentProject();
        // Counting before and after shows that even the readable A.java was not added when another
        // file could not be read.
        int entities = count(project);
        importFiles(project, List.of(home.resolve("A.java").toFile(), home.resolve("Missing.java").toFile()));
        assertEquals(entities, count(project));
        assertTrue(messages.contains("The files were not imported."));
    }

    static int count(Project project) {
        int n = 0;
        // The loop advances in its update clause and never looks at the entities themselves; only
        // their number matters.
        for (Iterator it = project.doc.getRoot().entityIterator(); it.hasNext(); it.next()) {
            n++;
        }
        return n;
    }

    @Test
    void sourcesBecomeClassesFeaturesParentsAndAssociations() throws Exception {
        Path src = Files.createDirectories(home.resolve("src/geo"));
        Files.writeString(src.resolve("Shape.java"), "package geo;\nimport java.util.*;\n"
                + "public abstract class Shape {\n  protected static int count;\n  private Point origin;\n"
                + "  private List<Point> points;\n  Set<Point> marks;\n  Map<String, Point> byName;\n"
                + "  public abstract double area();\n}\n");
        Files.writeString(src.resolve("Circle.java"), "package geo;\n"
                + "public class Circle extends Shape implements Comparable<Circle> {\n  double r;\n"
                + "  public double area() { return r * r; }\n  public int compareTo(Circle c) { return 0; }\n}\n");
        Files.writeString(src.resolve("Point.java"), "package geo;\npublic class Point { int x, y; }\n");
        // "int = ;" is a syntax error, so this file fails to parse while the other three are
        // valid.
        Files.writeString(src.resolve("Broken.java"), "package geo;\nclass Broken { int = ; }\n");
        SwingUtilities.invokeAndWait(() -> ProjectManager.getInstance().createNewProject());
        Project project = ProjectContext.getCurrentProject();
        List<File> files = new ArrayList<>();
        for (String f : new String[]{"Shape.java", "Circle.java", "Point.java", "Broken.java"}) {
            files.add(src.resolve(f).toFile());
        }
        importFiles(project, files);

        UNamespace model = null;
        for (Iterator it = project.doc.getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            // The ternary keeps the first UModel the iterator yields and ignores any later ones.
            model = model == null && e instanceof JP.co.obnevio.caddies.uml.ModelManagement.UModel ? (UNamespace) e : model;
        }
        UNamespace geo = pkg(model, "geo");
        UClassifier shape = cls(geo, "Shape");
        UClassifier circle = cls(geo, "Circle");
        UClassifier point = cls(geo, "Point");
        // Unlike the unreadable file in the other test, a file that does not parse is skipped with
        // a message naming it, while the rest are still imported.
        assertNull(cls(geo, "Broken"));
        assertTrue(messages.stream().anyMatch(m -> m.contains("Broken.java")));
        assertTrue(shape.isAbstract());
        // Only the int field stays an attribute. origin, points, marks and byName, whose types
        // involve Point, show up below as association ends instead.
        assertEquals(List.of("count"), names(shape.getStructuralFeatures()));
        assertEquals(List.of("area"), names(shape.getBehavioralFeatures()));
        assertTrue(((UOperation) shape.getBehavioralFeatures().get(0)).isAbstract());
        // The single declaration "int x, y" yields two attributes, in source order.
        assertEquals(List.of("x", "y"), names(point.getStructuralFeatures()));
        // assertSame shows the generalization points at the very Shape classifier created from
        // Shape.java.
        assertSame(shape, ((UGeneralization) circle.getGeneralizations().get(0)).getParent());
        // The implemented interface becomes a client dependency whose supplier keeps its type
        // argument in its name.
        assertEquals("Comparable<Circle>", ((UModelElement) ((UDependency) circle.getClientDependencys().get(0)).getSupplier().get(0)).getNameString());

        List<String> ends = new ArrayList<>();
        for (Object e : point.getAssociationEnds()) {
            UAssociationEnd end = (UAssociationEnd) e;
            // Connection 0 is the end at Shape. Its navigability, and the constraint and qualifier
            // lists on both ends, describe the field's collection type.
            UAssociationEnd other = (UAssociationEnd) end.getAssociation().getConnection(0);
            assertSame(shape, other.getType());
            assertEquals("non navigable", other.getNavigableType());
            // Builds strings such as "points * navigable [ordered][]": an empty multiplicity
            // leaves a double space, and the list brackets come from List.toString.
            ends.add(end.getNameString() + " " + end.getMultiplicity() + " " + end.getNavigableType() + " " + names(end.getConstraints())
                    + names(other.getQualifiers()));
        }
        // Sorting removes any dependence on the order in which Point lists its association ends.
        ends.sort(null);
        // List gives * with ordered, Set gives * with unique, Map gives a qualifier named key, and
        // a plain Point field gives no multiplicity.
        assertEquals(List.of("byName  navigable [][key]", "marks * navigable [unique][]", "origin  navigable [][]",
                "points * navigable [ordered][]"), ends);
        // pkg(null, ...) would fail, so this line also requires java and util packages to exist
        // while no classifier named List<Point> does.
        assertNull(cls(pkg(pkg(model, "java"), "util"), "List<Point>"));
        assertEquals("java", model.getTaggedValue("jude.language_profiles").getValue().getBody());

        // One undo removes the geo package, so the whole import forms a single undoable step.
        SwingUtilities.invokeAndWait(() -> project.undoManager.undo());
        assertNull(pkg(model, "geo"));
    }

    /**
     * Keeps the elements' order, so list equality also checks the order of features.
     */
    static List<String> names(List elements) {
        List<String> names = new ArrayList<>();
        for (Object o : elements) {
            names.add(((UModelElement) o).getNameString());
        }
        return names;
    }
}
