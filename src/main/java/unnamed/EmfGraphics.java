package unnamed;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.freehep.graphicsio.emf.EMFGraphics2D;

/** A Graphics2D that records an EMF picture of the size of bounds in memory (the served freehep EMF writer). */
public class EmfGraphics extends EMFGraphics2D {
    private final ByteArrayOutputStream out;
    private boolean ended;

    /** fontSequence: comma-separated font families; the first the machine has draws the texts. */
    public EmfGraphics(Rectangle bounds, String fontSequence) {
        this(new ByteArrayOutputStream(), bounds);
        List<String> installed = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        for (String family : String.valueOf(fontSequence).split("\\s*,\\s*")) {
            if (installed.contains(family)) {
                setFont(new Font(family, Font.PLAIN, 12));
                break;
            }
        }
    }

    private EmfGraphics(ByteArrayOutputStream out, Rectangle bounds) {
        super(out, bounds.getSize());
        this.out = out;
        startExport();
    }

    /** The finished EMF bytes; drawing ends with the first call. */
    public ByteArrayOutputStream getOutputStream() {
        if (!ended) {
            ended = true;
            endExport();
        }
        return out;
    }
}
