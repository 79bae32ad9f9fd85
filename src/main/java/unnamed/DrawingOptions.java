package unnamed;

import java.awt.RenderingHints;

/** The anti-aliasing hints the diagram editor draws with. */
public class DrawingOptions {
    public static Object rectAntiAliasing = RenderingHints.VALUE_ANTIALIAS_ON;
    public static Object textAntiAliasing = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
    public static Object otherAntiAliasing = RenderingHints.VALUE_ANTIALIAS_ON;
}
