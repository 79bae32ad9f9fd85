/*
 * Asks in one dialog for packages and a file encoding, then for a target file, and writes a CSV
 * whose content comes from the subclass: createHeader gives the opening text and collectElements
 * the elements of the chosen packages. Each row is appended to the header's builder, so the header
 * must end with its own line break. isAttributeList switches the second column from the namespace
 * to the owner. A cancel at any dialog, an empty selection or a refused overwrite ends the command
 * without writing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.MessageResources;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.BaseCommand;
import unnamed.FileSaveDialog;

/** Writes the elements that collectElements finds in the packages the user chooses to a CSV file: the header, then a row of name, namespace or owner, and definition per element. */
public abstract class ExportElementListInCSVCommand extends BaseCommand {
    protected abstract StringBuilder createHeader();

    protected abstract List collectElements(List packages);

    /** True when the rows are attributes, whose second column is their owner. */
    protected boolean isAttributeList() {
        return false;
    }

    @Override
    public void execute() {
        Project project = ProjectContext.getCurrentProject();
        if (project == null) {
            return;
        }
        List packages = project.doc.getPackages();
        String[] names = new String[packages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getFullName((UModelElement) packages.get(i));
            // getFullName gives "" for the model itself, so such an entry shows its plain name
            // instead.
            names[i] = names[i].isEmpty() ? ((UModelElement) packages.get(i)).getNameString() : names[i];
        }
        MessageResources r = MessageResources.getInstance();
        JList list = new JList(names);
        // The choices are the platform default charset and UTF-8; the chosen name goes to
        // OutputStreamWriter unchanged.
        JComboBox encoding = new JComboBox(new String[] {Charset.defaultCharset().name(), "UTF-8"});
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(r.getString("ui.export_csv_dialog.packages.label")), BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel south = new JPanel();
        south.add(new JLabel(r.getString("ui.export_csv_dialog.encoding.label")));
        south.add(encoding);
        panel.add(south, BorderLayout.SOUTH);
        if (JOptionPane.showConfirmDialog(null, panel, r.getString("ui.export_csv_dialog.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        List chosen = new ArrayList();
        // Selected indices map back to the packages list, since names was built in the same order.
        for (int i : list.getSelectedIndices()) {
            chosen.add(packages.get(i));
        }
        if (chosen.isEmpty()) {
            ErrorReporter.showMessage("app", "select_package.message");
            return;
        }
        FileSaveDialog dialog = AppContext.colorSettings.createFileDialog(AppContext.getCurrentDirectory(), "Save Dialog");
        dialog.addFileFilter("csv", "CSV");
        if (!dialog.showDialog() || dialog.getSelectedFile() == null) {
            return;
        }
        File file = dialog.getSelectedFile();
        // The folder is remembered even if the overwrite prompt below is refused.
        AppContext.setCurrentDirectory(file.getParent());
        // The extension test ignores case: "list.CSV" is kept and "list" becomes "list.csv"; the
        // overwrite check then sees the final name.
        if (!file.getName().toLowerCase().endsWith(".csv")) {
            file = new File(file.getPath() + ".csv");
        }
        if (file.exists() && ErrorReporter.showConfirm("app", "confirm_cover_existed_file.message") != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            writeCSV(chosen, file, (String) encoding.getSelectedItem());
        } catch (IOException e) {
            ErrorReporter.handleException(e);
            ErrorReporter.showError("app", "fail_to_export_csv.message");
        }
    }

    void writeCSV(List packages, File file, String encoding) throws IOException {
        StringBuilder text = createHeader();
        for (Object o : collectElements(packages)) {
            UModelElement e = (UModelElement) o;
            // With isAttributeList true, every collected element must be a UFeature, since it is
            // cast to one to get its owner.
            UModelElement place = isAttributeList() ? ((UFeature) e).getOwner() : e.getNamespace();
            text.append(quote(e.getNameString())).append(',').append(quote(getFullName(place))).append(',')
                .append(quote(e.getDefinition())).append('\n');
        }
        // The whole text is built in memory and written in one call; try-with-resources closes the
        // file even when writing fails.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), encoding)) {
            out.write(text.toString());
        }
    }

    /** The names from below the model down to e, joined by "::"; "" for the model. */
    private static String getFullName(UModelElement e) {
        if (e == null || e instanceof UModel) {
            return "";
        }
        // Recurses outward; for a package b in package a in the model, the result is "a::b".
        String outer = getFullName(e.getNamespace());
        return outer.isEmpty() ? e.getNameString() : outer + "::" + e.getNameString();
    }

    /** A field with a comma, quote or line break goes in quotes, its quotes doubled. */
    private static String quote(String s) {
        // A null value, such as a missing definition, becomes an empty field.
        if (s == null) {
            return "";
        }
        // (?s) lets . cross line breaks, so a multi-line value is still tested; for example, say
        // "hi", x becomes "say ""hi"", x".
        return s.matches("(?s).*[,\"\r\n].*") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }
}
