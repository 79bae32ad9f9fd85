/*
 * Covers hyperlinks, help, external tools and editor key bindings in the running main window,
 * shown on a display. Start does once what application startup does to build the main window, and
 * each test gets a new project holding a selected class A. Menu items are clicked with
 * invokeLater, so any modal dialog they open is then found by the test thread through answer.
 * answer polls the open windows and handles the found component on the event thread.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static JP.co.obnevio.caddies.jomt.jview.MainWindowTest.edt;
import static JP.co.obnevio.caddies.jomt.jview.MainWindowTest.item;
import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jcontrol.AbstractEditorOpenCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ExecuteExternalToolCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.HyperlinkInfoFromDgmCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.HyperlinkInfoWithKeyCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.JudeHelpCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.SelectedElementSource;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ActionButton;
import unnamed.BaseApplication;
import unnamed.EditorComponent;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check; hyperlinks, help, tools, editor keys. */
class LinksWindowTest {
    /**
     * One temporary home is shared by every test, because the application is started only once, in
     * start.
     */
    @TempDir
    static Path home;
    JomtEntityStore doc;
    DiagramView view;
    ClassifierPresentation a;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("user.home", home.toString());
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        // The subclass is built only so that the construction runs; its start does nothing and
        // returns false, and AppContext.application is read right after.
        new BaseApplication() {
            @Override
            public boolean start(String[] args) {
                return false;
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            AppContext.application.getProjectManager().initialize();
            StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
            // The main window is stored where MainWindowTest keeps it, because its shared helpers
            // such as item and find look there.
            MainWindowTest.window = ProjectManager.getInstance().getMainWindow();
        });
    }

    /** A new project whose diagram shows class A, selected. */
    @BeforeEach
    void newProject() throws Exception {
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            doc = ProjectContext.getCurrentProject().doc;
            view = AppContext.WindowContext.getCurrentDiagramView();
            doc.beginTransaction();
            // Box A is placed at (40,40) with depth -1, and its class gets the diagram's namespace
            // so that it belongs to the model.
            a = ViewFixture.box(doc, view.getDiagram(), "A", 40, 40, -1);
            new SimpleModelElement(doc, a.getModel()).setNamespace(view.getDiagram().getNamespace());
            doc.commitTransaction();
            view.select(a);
            return null;
        });
    }

    /** Clicks a menu item; what it opens is answered later on this thread. */
    static void click(String name) {
        // invokeLater lets this return at once; a modal dialog opened by the click would otherwise
        // block the caller until someone closed it.
        SwingUtilities.invokeLater(() -> item(name).doClick());
    }

    /** Waits for a shown dialog holding a component of type, and hands it to answer on the event thread. */
    static <T extends Component> void answer(Class<T> type, Consumer<T> answer) throws Exception {
        // Polls up to 100 times with 100 ms pauses, about 10 seconds in all. A dialog counts when
        // it is itself of the type or holds such a component.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                T c = !w.isShowing() || !(w instanceof JDialog) ? null
                    : type.isInstance(w) ? type.cast(w) : find(((JDialog) w).getContentPane(), type);
                if (c != null) {
                    // invokeAndWait runs the answer on the event thread and waits for it, and the
                    // pause after it gives the dialog time to close before the next step.
                    SwingUtilities.invokeAndWait(() -> answer.accept(c));
                    Thread.sleep(100);
                    return;
                }
            }
            Thread.sleep(100);
        }
        fail("no dialog with " + type.getSimpleName());
    }

    /**
     * Depth-first search for the first component of the given type, or null.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            Object found = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    /** The message of the message box shown now, which is closed. */
    static String message() throws Exception {
        StringBuilder text = new StringBuilder();
        // The text is collected on the event thread and can be read here because answer waits for
        // that job to finish.
        answer(JOptionPane.class, p -> {
            text.append(p.getMessage());
            SwingUtilities.getWindowAncestor(p).dispose();
        });
        return text.toString();
    }

    static void input(Object value) throws Exception {
        answer(JOptionPane.class, p -> {
            // Setting the value of the option pane is what ends the shown input dialog, with the
            // given input.
            p.setInputValue(value);
            p.setValue(JOptionPane.OK_OPTION);
        });
    }

    /** Clicks the button of the hyperlink dialog named name, with link row selected. */
    static void press(String name, int row) throws Exception {
        // Row -1 clears the link selection. The button is clicked later, because its action may
        // open a further modal dialog, which the caller answers next.
        answer(HyperlinkInfoDialog.class, d -> {
            find(d, JList.class).setSelectedIndex(row);
            AbstractButton b = (AbstractButton) MainWindowTest.find(d, name);
            SwingUtilities.invokeLater(b::doClick);
        });
    }

    static void closeLinks() throws Exception {
        answer(HyperlinkInfoDialog.class, d -> {
            d.dispose();
            // The title is checked after dispose, as the dialog object stays readable.
            assertEquals("Hyperlinks", d.getTitle());
        });
    }

    static String links(UModelElement e) {
        // The links are kept in the tagged value "jude.hyperlink", one "kind:target" per line, as
        // the assertion below shows.
        UTaggedValue tv = e.getTaggedValue("jude.hyperlink");
        return tv == null ? null : tv.getValue().getBody();
    }

    @Test
    void linksToAFileAUrlAndAnElementAreKeptOnTheirTargetAndFollowed() throws Exception {
        File file = home.resolve("spec.txt").toFile();
        click("managementview.menu.tool.hyperlink.selected");
        press("file", -1);
        answer(JFileChooser.class, c -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
        press("url", -1);
        // A value that is not a URL is refused with a message box, and the next try with a real
        // URL is kept.
        input("example dot com");
        assertEquals("This is not a URL, such as https://example.com/.", message());
        press("url", -1);
        input("https://example.com/");
        press("model", -1);
        input("Class Diagram1");
        closeLinks();
        UDiagram d = view.getDiagram();
        // A model link is stored by the id of the element it names, here the diagram "Class
        // Diagram1".
        assertEquals("file:" + file + "\nurl:https://example.com/\nmodel:" + d.getId(), links(a.getModel()));

        click("managementview.menu.tool.hyperlink.diagram");
        press("url", -1);
        input("https://example.org/");
        closeLinks();
        assertEquals("url:https://example.org/", links(d));

        edt(() -> {
            // Closing the diagram window leaves a's class as the selected element, so the project
            // hyperlink command shows its links.
            AppContext.WindowContext.getCurrentEditor().getInternalFrame().doDefaultCloseAction();
            assertSame(a.getModel(), SelectedElementSource.getInstance().getSelectedElement());
            return null;
        });
        click("managementview.menu.tool.hyperlink.project");
        // Row 0 is the file link to spec.txt, which was never created, so opening it fails; row 2
        // is the model link, which opens diagram d.
        press("open", 0);
        assertEquals("The file could not be opened.", message());
        press("open", 2);
        closeLinks();
        assertSame(d, AppContext.WindowContext.getCurrentDiagram());
        edt(() -> {
            AppContext.WindowContext.getCurrentDiagramView().select(a);
            return null;
        });
        // The action is fired with a help menu item as source, yet it acts on the diagram
        // selection set just before. Deleting row 0, the file link, leaves the URL link first.
        SwingUtilities.invokeLater(() -> new ActionButton("HyperlinkInfoFromDgm").actionPerformed(new ActionEvent(item("managementview.menu.help.manual"), 0, "")));
        press("delete", 0);
        closeLinks();
        assertTrue(links(a.getModel()).startsWith("url:"));
    }

    @Test
    void helpOpensTheConfiguredManualAndWarnsWhenItIsMissing() throws Exception {
        // The anonymous subclass only exposes the field helpUrl, whose default is manual.html in
        // the installation path.
        assertEquals(JomtUtilities2.getInstalledPath() + "manual.html", new JudeHelpCommand() {
            String url() {
                return helpUrl;
            }
        }.url());
        AppConfig.setString("url.manual", "no-such-manual.html");
        click("managementview.menu.help.manual");
        assertEquals("The help manual could not be opened.", message());
    }

    @Test
    void anExternalToolRunsOnTheProjectAndItsOutputIsShown() throws Exception {
        doc.setFileName(home.resolve("p.asta").toString());
        AppConfig.setString("external_tool.program", "/bin/echo");
        // The expected output shows ${current_project} replaced by the project file path and
        // ${current_diagram} by the diagram's id, with the x after it kept as written.
        AppConfig.setString("external_tool.arguments", "${current_project} ${current_diagram}x");
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The tool's output is reported on System.err with a "PROCESS : " prefix, so System.err is
        // captured and restored in finally even if the click fails.
        System.setErr(new PrintStream(out, true));
        try {
            edt(() -> {
                item("managementview.menu.tool.external_tool").doClick();
                return null;
            });
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("PROCESS : " + home.resolve("p.asta") + " " + view.getDiagram().getId() + "x"), out.toString());
        AppConfig.setString("external_tool.program", "");
        click("managementview.menu.tool.external_tool");
        // An empty program setting makes the command show a message box instead.
        assertEquals("The external tool could not be run. Check its program in the settings.", message());
    }

    @Test
    void theDefinitionEditorSavesWithItsConfiguredKey() throws Exception {
        click("managementview.menu.tool.definition");
        Window[] editor = new Window[1];
        answer(EditorComponent.class, e -> {
            editor[0] = SwingUtilities.getWindowAncestor(e);
            e.setText("The first class.");
            // A Ctrl+S press and release are dispatched straight to the editor; that key saves the
            // definition to the class and closes the editor's window.
            for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
                e.dispatchEvent(new KeyEvent(e, id, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED));
            }
        });
        assertEquals("The first class.", a.getModel().getDefinition());
        assertFalse(editor[0].isShowing());
    }

    @Test
    void onTheMacControlBecomesMetaOnPressAndDeleteBecomesBackSpace() {
        String os = System.getProperty("os.name");
        // os.name is set to the Mac value only while the bindings are made and is restored in
        // finally, because other tests read it too.
        System.setProperty("os.name", "Mac OS X");
        EditorComponent editor = new EditorComponent();
        AbstractAction save = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        try {
            new AbstractEditorOpenCommand() {
                public void execute() {
                    bindKeyByName(editor, "editor.save", save);
                    bindKeyByName(editor, "editor.delete", save);
                    bindKeyByName(editor, "no.such.key", save);
                }

                public void execute(Object arg) {
                }
            }.execute();
        } finally {
            System.setProperty("os.name", os);
        }
        assertEquals(save, editor.getInputMap().get(KeyStroke.getKeyStroke("meta pressed S")));
        assertEquals(save, editor.getInputMap().get(KeyStroke.getKeyStroke("BACK_SPACE")));
        // The unknown key name binds nothing, which the count of 2 confirms.
        assertEquals(2, editor.getInputMap().size());
    }

    @Test
    void byKeyNoSelectionGivesTheDiagramAndSeveralShapesGiveNoTarget() throws Exception {
        edt(() -> {
            view.clearSelection();
            // With nothing selected, the command started by key targets the diagram, while the one
            // from the diagram targets nothing.
            assertSame(view.getDiagram(), new HyperlinkInfoWithKeyCommand() {
                IExObservable t = getObservable();
            }.t);
            assertNull(new HyperlinkInfoFromDgmCommand() {
                IExObservable t = getObservable();
            }.t);
            doc.beginTransaction();
            // Box B is selected, then a as well, so two shapes are selected and the keyed command
            // has no single target.
            view.select(ViewFixture.box(doc, view.getDiagram(), "B", 200, 40, -2));
            doc.commitTransaction();
            view.select(a);
            assertNull(new HyperlinkInfoWithKeyCommand() {
                IExObservable t = getObservable();
            }.t);
            return null;
        });
    }

    @Test
    void withoutAProjectTheProjectVariableStaysAsWritten() throws Exception {
        AppConfig.setString("external_tool.program", "/bin/echo");
        AppConfig.setString("external_tool.arguments", "${current_project}");
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            // With no current project, the variable has no value and is passed to the program as
            // written.
            ProjectContext.setCurrentProject(null);
            ExecuteExternalToolCommand tool = new ExecuteExternalToolCommand();
            tool.setArgumentString("external_tool");
            tool.execute();
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("PROCESS : ${current_project}"), out.toString());
    }

    @Test
    void aToolThatFillsItsErrorStreamStillRunsToItsEnd() throws Exception {
        File tool = home.resolve("noisy.sh").toFile();
        // The script writes 70000 bytes to its error stream before it finishes. If that stream
        // were left unread, the pipe could fill and the tool would block, so the 20-second timeout
        // fails the test instead of hanging it.
        Files.writeString(tool.toPath(), "#!/bin/sh\nhead -c 70000 /dev/zero | tr '\\0' e >&2\necho done\n");
        tool.setExecutable(true);
        AppConfig.setString("noisy.program", tool.getPath());
        ExecuteExternalToolCommand cmd = new ExecuteExternalToolCommand();
        cmd.setArgumentString("noisy");
        assertTimeoutPreemptively(Duration.ofSeconds(20), cmd::execute);
    }
}
