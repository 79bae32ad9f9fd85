package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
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

    /** True for a file named with one of the project file extensions. */
    public static boolean isJudeProjectFile(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(Project.FILE_EXTENTION) || name.endsWith(Project.FILE_EXTENTION_ASTA)
                || name.endsWith(Project.FILE_EXTENTION_JUTH);
    }
}
