package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts project files: names ending with one of the project extensions, in any case. */
public class ProjectFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(Project.FILE_EXTENTION) || lower.endsWith(Project.FILE_EXTENTION_ASTA) || lower.endsWith(Project.FILE_EXTENTION_JUTH);
    }
}
