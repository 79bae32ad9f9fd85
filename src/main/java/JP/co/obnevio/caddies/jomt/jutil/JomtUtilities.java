package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.io.File;
import java.text.Normalizer;

/** Small helpers of the diagram editor. */
public class JomtUtilities {
    private static int knobSize = 6;

    /** True when name is not empty and holds none of the characters file names may not hold. */
    public static boolean isLegalFileName(String name) {
        return !name.isEmpty() && !name.matches(".*[\\\\/:*?\"<>|].*");
    }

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

    /** Selects the whole text of an editor, so that typing replaces it. */
    public static void setSelectedString(InlineEditor editor, Object owner) {
        editor.getTextComponent().selectAll();
    }

    /** The texts edited in place that are tagged values name them by their tag, the wrapper's key. */
    private static boolean hasKey(ElementWrapper ew, String tag) {
        return tag.equals(ew.getKey());
    }

    public static boolean isDFDID(ElementWrapper ew) {
        return hasKey(ew, "jude.dfd.id");
    }

    public static boolean isDFDOperator(ElementWrapper ew) {
        return hasKey(ew, "jude.dfd.operator");
    }

    public static boolean isTransitionWeight(ElementWrapper ew) {
        return hasKey(ew, "jude.uml.activityedge.weight");
    }

    public static boolean isRequirementID(ElementWrapper ew) {
        return hasKey(ew, "jude.requirement.id");
    }

    public static boolean isRequirementText(ElementWrapper ew) {
        return hasKey(ew, "jude.requirement.text");
    }

    /** The object node whose floating label p is, or null. */
    private static IObjectFlowStatePresentation objectNodeOf(IUPresentation p) {
        for (Object s : p == null ? java.util.List.of() : p.getServers()) {
            if (s instanceof IObjectFlowStatePresentation) {
                return (IObjectFlowStatePresentation) s;
            }
        }
        return null;
    }

    public static boolean isObjectNodeControl(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getControlPresentation() == p;
    }

    public static boolean isObjectNodeEffect(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getEffectPresentation() == p;
    }

    public static boolean isObjectNodeOrdering(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getOrderingPresentation() == p;
    }

    public static boolean isObjectNodeStream(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getStreamPresentation() == p;
    }

    public static boolean isObjectNodeUpperBound(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getUpperBoundPresentation() == p;
    }

    /** A file path with "/" separators, the same on every OS. */
    public static String convertForAllOsString(String path) {
        return path == null ? null : path.replace('\\', '/');
    }
}
