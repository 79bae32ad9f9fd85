/*
 * Drives FileTreeDialog on the Swing event thread: a tree selection fills a candidate list with
 * files of the chosen type, the filter field narrows it, IndexedButton presses move entries
 * between the candidate and selected lists, and OK is refused while the selection breaks the count
 * limit. The tests call the dialog's listener methods directly instead of clicking, and wait by
 * polling until the dialog or a message box shows. okRefused reports a refusal only when a message
 * appeared and the dialog is still open and unconfirmed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MultiSelectionDialogTest {
    @TempDir
    Path dir;
    FileTreeDialog dialog;

    /**
     * Runs r on the event thread and waits, so the lists can be read as soon as it returns.
     */
    void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    void press(Object source) throws Exception {
        edt(() -> dialog.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null)));
    }

    List<String> names(SortedListModel model) {
        List<String> names = new ArrayList<>();
        for (Object o : model.getItems()) {
            names.add(Path.of(o.toString()).getFileName().toString());
        }
        return names;
    }

    /** Presses OK, closes the message it shows, and tells whether the dialog stayed open unconfirmed. */
    boolean okRefused() throws Exception {
        // OK is pressed through invokeLater so this thread stays free to find the message box; the
        // loop polls up to 40 times, 50 ms apart, hides the first JOptionPane dialog it finds and
        // stops.
        SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null)));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w != dialog && w.isShowing() && w instanceof JDialog && ((JDialog) w).getRootPane() != null
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    w.setVisible(false);
                    i = 40;
                }
            }
        }
        // An empty invokeAndWait lets the pending OK handler finish before the dialog's state is
        // read.
        edt(() -> { });
        return dialog.isShowing() && !dialog.isConfirmed();
    }

    @Test
    void filterMoveAndCountLimits() throws Exception {
        Files.createDirectories(dir.resolve("src/deep"));
        for (String f : new String[]{"src/Alpha.java", "src/Beta.java", "src/notes.txt", "src/deep/Gamma.java"}) {
            Files.writeString(dir.resolve(f), "");
        }
        edt(() -> {
            dialog = new FileTreeDialog(null, dir.toString());
            dialog.setFileType(new ExtensionFileType("Java files", "java"));
        });
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        while (!dialog.isShowing()) {
            Thread.sleep(20);
        }
        edt(() -> {
            // With sublayers off only Alpha and Beta are listed: notes.txt fails the Java file
            // type and deep/Gamma.java lies too deep.
            dialog.includeSublayersBox.setSelected(false);
            dialog.tree.setSelectionRow(0);
        });
        assertEquals(List.of("Alpha.java", "Beta.java"), names(dialog.candidateModel));
        edt(() -> dialog.includeSublayersBox.setSelected(true));
        // valueChanged(null) lists the selection again, now including deep/Gamma.java.
        edt(() -> dialog.valueChanged(null));
        assertEquals(List.of("Alpha.java", "Beta.java", "Gamma.java"), names(dialog.candidateModel));

        // The filter matches regardless of case, so ta.JAVA keeps only Beta.java.
        edt(() -> dialog.filterField.setText("ta.JAVA"));
        press(dialog.filterField);
        assertEquals(List.of("Beta.java"), names(dialog.candidateModel));
        // Index 3 moves every listed candidate, here only the filtered Beta, to the selected list.
        press(new IndexedButton(3));
        assertEquals(List.of("Beta.java"), names(dialog.selectedModel));
        assertEquals(List.of(), names(dialog.candidateModel));

        // Clearing the filter lists Alpha and Gamma again but not Beta, which is already selected;
        // index 2 then moves the highlighted Alpha.
        edt(() -> dialog.filterField.setText(""));
        press(dialog.filterField);
        edt(() -> dialog.candidateList.setSelectedIndex(0));
        press(new IndexedButton(2));
        assertEquals(List.of("Alpha.java", "Beta.java"), names(dialog.selectedModel));
        assertEquals(List.of("Gamma.java"), names(dialog.candidateModel));

        // With two files selected and a limit of 1, OK shows a message and leaves the dialog open.
        dialog.maxCount = 1;
        assertTrue(okRefused());
        // Index 0 returns the highlighted Alpha, and the candidate list stays sorted with it
        // before Gamma.
        edt(() -> dialog.selectedList.setSelectedIndex(0));
        press(new IndexedButton(0));
        assertEquals(List.of("Alpha.java", "Gamma.java"), names(dialog.candidateModel));
        // Index 1 returns every selected file, and OK with nothing selected is refused as well.
        press(new IndexedButton(1));
        assertTrue(okRefused());

        edt(() -> dialog.candidateList.setSelectedIndex(2));
        press(new IndexedButton(2));
        press(dialog.okButton);
        assertTrue(dialog.isConfirmed());
        assertFalse(dialog.isShowing());
        // getSelectedItems holds the full path of each confirmed file.
        assertEquals(List.of(dir.resolve("src/deep/Gamma.java").toString()), List.of(dialog.getSelectedItems().get(0).toString()));
    }

    @Test
    void aConfirmedFolderTwoLevelsDownIsSelectedAgain() throws Exception {
        Files.createDirectories(dir.resolve("src/deep"));
        edt(() -> {
            dialog = new FileTreeDialog(null, dir.toString());
            dialog.tree.expandRow(0);
            dialog.tree.setSelectionRow(1);
            dialog.confirmSelection();
            dialog = new FileTreeDialog(null, dir.toString());
        });
        assertEquals(dir.resolve("src/deep").toFile(), dialog.tree.getSelectionPath().getLastPathComponent());
    }

    @Test
    void leavingTheFilterAfterEscapeDoesNotRefresh() throws Exception {
        Files.createDirectories(dir.resolve("src"));
        edt(() -> dialog = new FileTreeDialog(null, dir.toString()));
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        while (!dialog.isShowing()) {
            Thread.sleep(20);
        }
        // Escape closes the dialog, and the focus loss that follows must leave it closed rather
        // than run the filter again.
        edt(() -> {
            dialog.tree.setSelectionRow(0);
            dialog.filterField.setText("x");
            dialog.keyPressed(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            dialog.focusLost(new FocusEvent(dialog.filterField, FocusEvent.FOCUS_LOST));
        });
        assertFalse(dialog.isShowing());
    }
}
