/*
 * Starts the application once per test class against a temporary home directory and keeps the main
 * window and a Robot in static fields shared with subclasses and MainWindowTest. Before each test
 * it creates a new project and records the diagram view of its current editor. Palette buttons are
 * pressed by label on the event thread, while clicks and drags go through the Robot in screen
 * coordinates taken from the view's on-screen origin, so the window must be showing on a display.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Path;
import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import unnamed.BaseApplication;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check; each test a new project, drawn on with the palette and the mouse. */
abstract class WindowTestBase {
    @TempDir
    static Path home;
    static ManagementView window;
    static Robot robot;
    DiagramView view;

    @BeforeAll
    static void start() throws Exception {
        // Points user.home at the temporary directory before the app context and preferences are
        // created.
        System.setProperty("user.home", home.toString());
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        // Only the constructor runs here; the instance is not kept, and its start returns false.
        new BaseApplication() {
            @Override
            public boolean start(String[] args) {
                return false;
            }
        };
        // The project manager set-up and the window lookup run through MainWindowTest.edt, which
        // hands back the main window.
        window = MainWindowTest.edt(() -> {
            AppContext.application.getProjectManager().initialize();
            StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
            return ProjectManager.getInstance().getMainWindow();
        });
        MainWindowTest.window = window;
        robot = new Robot();
        // The Robot pauses 20 ms after each event it generates.
        robot.setAutoDelay(20);
        Dialogs.answer(null);
    }

    @BeforeEach
    void newProject() throws Exception {
        view = MainWindowTest.edt(() -> {
            // Every test gets a new project; view is the diagram view of the editor that becomes
            // current.
            ProjectManager.getInstance().createNewProject();
            return window.getEditorView().getCurrentEditor().getDiagramView();
        });
        robot.waitForIdle();
    }

    void tool(String label) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The palette is taken as the first child of the editor's content.
            JToolBar palette = (JToolBar) window.getEditorView().getCurrentEditor().getContent().getComponent(0);
            // Every button whose text equals the label is clicked; if none matches, nothing
            // happens and no error is raised.
            for (Component c : palette.getComponents()) {
                if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
                    ((AbstractButton) c).doClick();
                }
            }
        });
    }

    void click(int x, int y, int button) {
        Point o = view.getComponent().getLocationOnScreen();
        robot.mouseMove(o.x + x, o.y + y);
        robot.mousePress(button);
        robot.mouseRelease(button);
        robot.waitForIdle();
    }

    void drag(int x0, int y0, int x1, int y1) {
        Point o = view.getComponent().getLocationOnScreen();
        robot.mouseMove(o.x + x0, o.y + y0);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Eight intermediate moves generate drag events along the path: from x = 60 to 360, step 1
        // lands at 60 + 300 * 1 / 8 = 97 and step 8 at exactly 360.
        for (int i = 1; i <= 8; i++) {
            robot.mouseMove(o.x + x0 + (x1 - x0) * i / 8, o.y + y0 + (y1 - y0) * i / 8);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }
}
