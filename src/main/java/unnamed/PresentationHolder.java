package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.awt.geom.AffineTransform;

/** Converts between view pixels and model coordinates: the model point at the view's corner, and the zoom. */
public class PresentationHolder {
    private double originX;
    private double originY;
    private final double zoom = 1;

    public double toModelX(int x) {
        return x / zoom + originX;
    }

    public double toModelY(int y) {
        return y / zoom + originY;
    }

    public double toViewX(double x) {
        return (x - originX) * zoom;
    }

    public double toViewY(double y) {
        return (y - originY) * zoom;
    }

    public double getZoom() {
        return zoom;
    }

    /** Moves the view over the model by v, in model units. */
    public void scroll(Vec2d v) {
        originX += v.x;
        originY += v.y;
    }

    /** The transform from model to view coordinates. */
    public AffineTransform getTransform() {
        AffineTransform t = AffineTransform.getScaleInstance(zoom, zoom);
        t.translate(-originX, -originY);
        return t;
    }
}
