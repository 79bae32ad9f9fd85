package JP.co.obnevio.caddies.jomt.jutil;

import java.text.Normalizer;

/** Small helpers of the diagram editor. */
public class JomtUtilities {
    private static int knobSize = 6;

    /** The size in pixels of the handles drawn on selected shapes. */
    public static void setKnobSize(int size) {
        if (size > 0) {
            knobSize = size;
        }
    }

    public static int getKnobSize() {
        return knobSize;
    }

    public static String normalizeToNFD(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD);
    }
}
