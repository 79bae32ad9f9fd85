/*
 * Shows the diagram view in a real frame and edits it with the platform mouse through
 * java.awt.Robot. A line is joined between boxes a and b, and box a is dragged in small steps. The
 * test checks that a moves by the full drag and that the line's first point follows it, then saves
 * a screen capture. It is skipped when no display is present.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Runs under a display (Xvfb): the view in a frame, edited with the real mouse. */
class DiagramWindowTest extends ViewFixture {
    @Test
    void aUserDragsABoxInAWindowAndTheLineFollows() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        project.doc.beginTransaction();
        BinaryRelationPresentation line = new BinaryRelationPresentation();
        project.doc.add(line);
        // The line is added to the diagram without a model element; only its ends and arrow style
        // matter here.
        new SimpleDiagram(project.doc, view.getDiagram()).addPresentation(line, null);
        line.setSourcePresentation(a);
        line.setTargetPresentation(b);
        PresentationStyleUtil.setLineArrowType(line, "endarrow");
        project.doc.commitTransaction();
        JFrame frame = new JFrame("diagram");
        // The frame is built and shown on the event thread, and the test waits for that before it
        // moves the mouse.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(view.getComponent());
            frame.setSize(420, 320);
            frame.setVisible(true);
        });
        Robot robot = new Robot();
        // The 30 ms pause after each robot action lets the event thread handle each move before
        // the next one.
        robot.setAutoDelay(30);
        robot.waitForIdle();
        Point origin = view.getComponent().getLocationOnScreen();
        // (70,70) from the view's on-screen origin lies inside a; ten moves of (6,12) add up to
        // (60,120), which takes a from (60,60) to (120,180).
        robot.mouseMove(origin.x + 70, origin.y + 70);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(origin.x + 70 + 6 * i, origin.y + 70 + 12 * i);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        assertEquals(new Pnt2d(120, 180), a.getLocation());
        // The line's first point is expected to move with a, ending at (160,200).
        assertEquals(new Pnt2d(160, 200), line.getAllPoints()[0]);
        // The capture is written under target/ so the final state can be inspected after the run.
        ImageIO.write(robot.createScreenCapture(frame.getBounds()), "png", new File("target/diagram-window.png"));
        frame.dispose();
    }
}
