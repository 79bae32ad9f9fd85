/*
 * Opens a modal dialog that reads each style key of the current model into a map, shows the map in
 * a property panel and, on OK, hands the edited values to a project-property command in system
 * mode. OK does nothing while the panel reports a wrong value, so the dialog stays open; Cancel
 * just disposes it.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.SetProjectPropertyCommand;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.StyleKeyTypes;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** Edits the properties of the current project; OK sets them when every field holds a valid value. */
public final class ProjectPropertyDialog extends JDialog {
    private ProjectPropertyDialog(Frame owner) {
        super(owner, ErrorReporter.getMessage("app", "project_property.title"), true);
        setName("project_property");
        UModel model = DefaultModelProvider.getCurrentModel();
        Map<String, String> values = new HashMap<>();
        for (String key : StyleKeyTypes.keys()) {
            String value = model.getStyleMapFromKey(key);
            String alpha = model.getStyleMapFromKey(key + ".alpha");
            // A colour and its separate alpha entry are joined into one ARGB string: value
            // "#336699" with alpha "80" gives "#80336699", since substring(1) drops the value's
            // "#". Without both entries the value is used as it is, which may be null.
            values.put(key, value != null && alpha != null ? "#" + alpha + value.substring(1) : value);
        }
        SystemPropertyPanel panel = new SystemPropertyPanel(values);
        JButton ok = new JButton(AppContext.getInstance().getString("projectview.button.ok.label"));
        JButton cancel = new JButton(AppContext.getInstance().getString("projectview.button.cancel.label"));
        ok.setName("ok");
        cancel.setName("cancel");
        // The command runs before dispose, and only while the panel's inputValid flag is true;
        // otherwise the click leaves the dialog open for a correction.
        ok.addActionListener(e -> {
            if (panel.inputValid) {
                SetProjectPropertyCommand command = new SetProjectPropertyCommand();
                command.setMode("system");
                command.setStyleValues(panel.getValues());
                command.execute();
                dispose();
            }
        });
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /** A new dialog showing the current project's properties. */
    public static ProjectPropertyDialog getInstance(Frame owner) {
        return new ProjectPropertyDialog(owner);
    }
}
