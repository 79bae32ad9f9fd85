/*
 * Supplies the option panel and keys of the C++ export dialog to its multi-selection base: one
 * column of check boxes, each labelled from the view resources and preset from a configuration
 * flag, then the encoding panel. Subclasses change only the encoding key prefix.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.ExportTargetList;
import JP.co.obnevio.caddies.jomt.jcontrol.tools.CPlusExportTool;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import unnamed.MultiSelectionDialog;
import unnamed.OptionCheckBox;

/** Chooses the classes to write as C++ source, and the options of the written source. */
public class CPlusExportDialog extends MultiSelectionDialog {
    public CPlusExportDialog(JFrame frame, ExportTargetList targets) {
        super(frame, targets);
    }

    @Override
    protected JPanel createOptionContent() {
        // Zero rows with one column stacks any number of options vertically.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(commentDefinitionBox = option("ui.dialog.export_src.comment_definition.label", "ui.export_src.comment_defnition"));
        panel.add(commentTagBox = option("ui.dialog.export_src.comment_tag.label", "ui.export_src.comment_tag"));
        panel.add(collectionBox = option("ui.dialog.export_src.export_as_collection.label", "ui.export_src.export_as_collection"));
        panel.add(unspecifiedAssocBox = option("ui.dialog.export_src.unspecified_association_end.label",
                "file.export_java_unspecified_association_end"));
        panel.add(createEncodingPanel());
        return panel;
    }

    /**
     * Label key and setting key are separate, so a box's text and its starting state come from
     * different sources.
     */
    private static OptionCheckBox option(String label, String key) {
        OptionCheckBox box = new OptionCheckBox(AppContext.getViewResources().getString(label));
        box.setSelected(AppConfig.getBoolean(key));
        return box;
    }

    @Override
    protected String getErrorKey() {
        return "tell_too_many_export_targets.message";
    }

    @Override
    protected String getKeyPrefix() {
        // The prefix under which the encoding choice is kept; the C# dialog overrides this alone.
        return CPlusExportTool.ENCODING_KEY;
    }
}
