package unnamed;

import java.awt.Graphics2D;

/** Hands a Graphics2D, such as an EmfGraphics, to content that paints figures. */
public class GraphicsAdapter {
    private final Graphics2D graphics;

    public GraphicsAdapter(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }
}
