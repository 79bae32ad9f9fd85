/*
 * Drives the main window's File menu to import Java sources into a new project and export them as
 * C#. `open` clicks a menu item off the test thread and polls until a dialog of the wanted kind
 * shows, while `choose` walks the file or model tree in a `MultiSelectionDialog`, selects a row
 * and confirms. Two source files are written under the temporary home, one referring to the other
 * by a field. After import, the test polls the model until the referenced class has the
 * association end made from that field. The same package is then exported into an output folder
 * given through `Dialogs.answer`.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.MultiSelectionDialog;

/** Needs a display (Xvfb): Java sources imported and C# sources written from the File menu of the main window. */
class SourceMenusWindowTest {
    @TempDir
    static Path home;

    /** The dialog of kind shown next, after the menu item id is chosen. */
    static <T extends JDialog> T open(String id, Class<T> kind) throws Exception {
        if (id != null) {
            // `invokeLater` is used because the click opens a modal dialog, which would block an
            // `invokeAndWait` until it closed.
            SwingUtilities.invokeLater(() -> MainWindowTest.item(id).doClick());
        }
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && kind.isInstance(w)) {
                    return kind.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(kind + " not shown");
    }

    static void press(JDialog d, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) ClassDiagramWindowTest.component(d.getContentPane(), JButton.class, text)).doClick());
    }

    /** Opens the tree rows named in path down to its last, chooses that, moves all its items and presses OK. */
    static void choose(MultiSelectionDialog d, String... path) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = (JTree) ClassDiagramWindowTest.component(d.getContentPane(), JTree.class, null);
            java.util.List<String> names = java.util.List.of(path);
            int row = -1;
            String name = null;
            // Scans rows from the top; expanding a named row inserts its children right below it,
            // so the scan reaches deeper segments in order until the last name is met.
            while (!path[path.length - 1].equals(name)) {
                name = tree.getPathForRow(++row).getLastPathComponent().toString();
                if (names.contains(name)) {
                    tree.expandRow(row);
                }
            }
            tree.setSelectionRow(row);
        });
        press(d, ">>");
        // OK is clicked with `invokeLater` so the test thread is free to wait for whatever dialog
        // the step opens next.
        SwingUtilities.invokeLater(() -> ((AbstractButton) ClassDiagramWindowTest.component(d.getContentPane(), JButton.class, "OK")).doClick());
    }

    static UNamespace model() throws Exception {
        return MainWindowTest.edt(() -> MainWindowTest.window.getEditorView().getCurrentEditor().getDiagramView().getDiagram().getNamespace());
    }

    static UModelElement named(UNamespace ns, String name) {
        // Returns the first owned element whose name matches, or null when the namespace is null
        // or has no such element.
        return ns == null ? null : (UModelElement) ns.getOwnedElements().stream()
            .filter(e -> name.equals(((UModelElement) e).getNameString())).findFirst().orElse(null);
    }

    @Test
    void aUserImportsJavaFilesChosenInTheFileTreeAndExportsThemAsCSharp() throws Exception {
        // The shared window setup is pointed at this test's temporary home before it starts.
        CanvasWindowTest.home = home;
        CanvasWindowTest.start();
        Dialogs.answer(null);
        MainWindowTest.edt(() -> {
            ProjectManager.getInstance().createNewProject();
            return null;
        });
        Path src = Files.createDirectories(home.resolve("src/geo"));
        // Shape holds a private field of type Point, which the import should turn into an
        // association whose end on Point is named origin.
        Files.writeString(src.resolve("Shape.java"), "package geo;\npublic class Shape {\n  private Point origin;\n}\n");
        Files.writeString(src.resolve("Point.java"), "package geo;\npublic class Point { int x; }\n");
        press(open("managementview.menu.file.import.java", MultiSelectionDialog.class), "Cancel");
        // Cancelling the first import dialog leaves the new project's model with its single
        // original element.
        assertEquals(1, model().getOwnedElements().size());

        java.util.List<String> segments = new java.util.ArrayList<>();
        // Iterating a Path yields its name elements, for example tmp, junit1, src and geo, which
        // match the tree rows to expand.
        src.forEach(p -> segments.add(p.toString()));
        choose(open("managementview.menu.file.import.java", MultiSelectionDialog.class), segments.toArray(new String[0]));
        press(open(null, JavaImportChooser.class), "OK");
        UClassifier point = null;
        // Polls up to 200 × 50 ms until geo.Point exists and has an association end, since the
        // model may not yet hold the result when the dialogs close.
        for (int i = 0; (point == null || point.getAssociationEnds().isEmpty()) && i < 200; i++) {
            Thread.sleep(50);
            point = (UClassifier) named((UNamespace) named(model(), "geo"), "Point");
        }
        assertEquals("origin", ((UAssociationEnd) point.getAssociationEnds().get(0)).getNameString());

        Path out = Files.createDirectories(home.resolve("out"));
        // The output folder is handed to the next dialog that asks for a file.
        Dialogs.answer(out.toFile());
        // The new project's root row shows as no_title, and choosing geo under it exports that
        // package.
        choose(open("managementview.menu.file.export.c_sharp", MultiSelectionDialog.class), "no_title", "geo");
        // Waits up to 100 × 50 ms for the exported Shape.cs to appear before reading it.
        for (int i = 0; !Files.exists(out.resolve("geo/Shape.cs")) && i < 100; i++) {
            Thread.sleep(50);
        }
        // The Java field is written out unchanged as a C# member.
        assertTrue(Files.readString(out.resolve("geo/Shape.cs")).contains("private Point origin;"));
        assertTrue(Files.exists(out.resolve("geo/Point.cs")));
    }
}
