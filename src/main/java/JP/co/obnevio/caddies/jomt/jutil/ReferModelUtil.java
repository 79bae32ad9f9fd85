package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.io.File;

/** The project files the current project refers to, kept as "jude.ref_prj.*" tagged values of its model. */
public final class ReferModelUtil {
    private ReferModelUtil() {
    }

    private static String tag(UModelElement model, String name) {
        UTaggedValue tv = model == null ? null : model.getTaggedValue(name);
        return tv == null || tv.getValue() == null ? null : tv.getValue().getBody();
    }

    public static int getReferFileNumber() {
        String num = tag(DefaultModelProvider.getCurrentModel(), "jude.ref_prj.num");
        return num == null ? 0 : Integer.parseInt(num);
    }

    public static String[] getAllReferedAbsoluteFilePaths() {
        String[] paths = new String[getReferFileNumber()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = convertRelativeToAbsolute(tag(DefaultModelProvider.getCurrentModel(), "jude.ref_prj.path." + i));
        }
        return paths;
    }

    /** The index of the reference to path, or -1. */
    public static int getReferedFilePathIndex(String path) {
        String[] paths = getAllReferedAbsoluteFilePaths();
        for (int i = 0; i < paths.length; i++) {
            if (paths[i].equals(convertRelativeToAbsolute(path))) {
                return i;
            }
        }
        return -1;
    }

    /** A path relative to the current project's folder made absolute, with "/" separators. */
    public static String convertRelativeToAbsolute(String path) {
        File file = new File(String.valueOf(path));
        Project project = ProjectContext.getCurrentProject();
        if (!file.isAbsolute() && project != null && project.doc.getFilePath() != null) {
            file = new File(new File(project.doc.getFilePath()).getAbsoluteFile().getParentFile(), file.getPath());
        }
        return JomtUtilities.convertForAllOsString(file.toPath().toAbsolutePath().normalize().toString());
    }

    /** True when a reference lacks the models it brought: data of the old reference form. */
    public static boolean isOldVersionReadOnlyData(EntityStore store) {
        UModelElement model = DefaultModelProvider.getModel(store);
        for (int i = 0; tag(model, "jude.ref_prj.path." + i) != null; i++) {
            if (tag(model, "jude.ref_prj.models." + i) == null) {
                return true;
            }
        }
        return false;
    }

    /** True when the store holds models of referenced project files. */
    public static boolean isNewVersionReadOnlyData(EntityStore store) {
        return tag(DefaultModelProvider.getModel(store), "jude.ref_prj.num") != null;
    }
}
