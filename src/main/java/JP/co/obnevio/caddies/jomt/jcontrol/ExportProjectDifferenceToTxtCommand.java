/*
 * Asks for a project file to compare with and a text file to write, opens the other project, and
 * lists the elements of either that differ. Elements are matched by id and compared only through
 * describe, that is by kind and qualified name, so other changes to a matched element go unlisted.
 * Any failure, whether in opening or in writing, shows the open-failure message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.BaseCommand;
import unnamed.FileSaveDialog;

/** Writes the model elements that differ between the open project and another project file to a text file. */
public class ExportProjectDifferenceToTxtCommand extends BaseCommand {

    @Override
    public void execute() {
        Project project = AppContext.ProjectContext.getCurrentProject();
        if (project == null) {
            return;
        }
        FileSaveDialog open = AppContext.colorSettings.createFileDialog(AppContext.getCurrentDirectory(), "Compare With");
        open.addFileFilter(Project.FILE_EXTENSIONS, "Project files");
        if (!open.showDialog()) {
            return;
        }
        FileSaveDialog save = AppContext.colorSettings.createFileDialog(AppContext.getCurrentDirectory(), "Save Differences");
        save.addFileFilter("txt", "Text files");
        if (!save.showDialog()) {
            return;
        }
        try {
            export(project.doc, Project.open(open.getSelectedFile().getAbsolutePath()).doc, save.getSelectedFile());
        } catch (Exception e) {
            ErrorReporter.showError("app", "tell_open_fail.message");
        }
    }

    /** One line per element that only one store holds or whose line differs, root model first. */
    void export(EntityStore mine, EntityStore other, File out) throws IOException {
        // Keyed by id; entries matched below are removed, so what remains exists only in the other
        // project.
        Map<String, UModelElement> theirs = new TreeMap<>();
        for (Object e : other.getAllEntities()) {
            if (e instanceof UModelElement) {
                theirs.put(((UModelElement) e).getId(), (UModelElement) e);
            }
        }
        List<UModelElement> differ = new ArrayList<>();
        for (Object e : mine.getAllEntities()) {
            if (e instanceof UModelElement) {
                UModelElement counterpart = theirs.remove(((UModelElement) e).getId());
                // A class renamed between the two stores but keeping its id is listed once, as
                // this project's version.
                if (counterpart == null || !describe(counterpart).equals(describe((UModelElement) e))) {
                    differ.add((UModelElement) e);
                }
            }
        }
        differ.addAll(theirs.values());
        Collections.sort(differ, new ModelElementComparator(this));
        try (PrintWriter w = new PrintWriter(out, StandardCharsets.UTF_8)) {
            for (UModelElement e : differ) {
                // Elements not in this store came from theirs and are marked, tab-separated, after
                // the description.
                w.println(describe(e) + (mine.contains(e) ? "" : "\t(only in the other project)"));
            }
        }
    }

    /** The kind and the qualified name of an element. */
    private static String describe(UModelElement e) {
        // String.valueOf turns a missing name into "null"; every enclosing namespace is prefixed,
        // so C in package p in a model m with no namespace yields m::p::C after the tab.
        String name = String.valueOf(e.getNameString());
        for (UModelElement ns = e.getNamespace(); ns != null; ns = ns.getNamespace()) {
            name = ns.getNameString() + "::" + name;
        }
        return e.getClass().getSimpleName() + "\t" + name;
    }

    /**
     * Gives describe's text, the same kind-and-name line that is printed.
     */
    static Comparable sortKey(ExportProjectDifferenceToTxtCommand command, UModelElement e) {
        return describe(e);
    }
}
