package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.StyleKeyTypes;

import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Edits the project properties, one row a key; number fields are checked when they lose the focus. */
public class SystemPropertyPanel extends JPanel {
    private static final String[][] CHOICES = {{}, {}, {}, {}, {}, {"plain", "bold", "italic", "bolditalic"},
        {"line", "line_right_angle", "curve", "curve_right_angle"}};
    /** False while the last checked field holds a wrong value. */
    boolean inputValid = true;
    private final Map<String, JComponent> editors = new LinkedHashMap<>();

    /** A row for each key of StyleKeyTypes, showing its value in values. */
    public SystemPropertyPanel(Map<String, String> values) {
        super(new GridLayout(0, 2, 4, 4));
        for (String key : StyleKeyTypes.keys()) {
            int type = StyleKeyTypes.typeOf(key);
            String value = values.get(key);
            JComponent editor;
            if (CHOICES.length > type && CHOICES[type].length > 0) {
                JComboBox<NameValueItem> box = new JComboBox<>();
                for (String choice : CHOICES[type]) {
                    NameValueItem item = new NameValueItem(this, key, choice);
                    box.addItem(item);
                    if (choice.equals(value)) {
                        box.setSelectedItem(item);
                    }
                }
                editor = box;
            } else {
                JTextField field = new JTextField(value == null ? "" : value, 12);
                if (type == StyleKeyTypes.INT) {
                    field.addFocusListener(new IntRangeFocusListener(this, key));
                } else if (type == StyleKeyTypes.SIZE) {
                    field.addFocusListener(new DefaultSizeFocusListener(this));
                } else if (type == StyleKeyTypes.DOUBLE) {
                    field.addFocusListener(new DoubleFocusListener(this));
                }
                editor = field;
            }
            editor.setName(key);
            editors.put(key, editor);
            add(new JLabel(key));
            add(editor);
        }
    }

    /** No check when the focus goes to Cancel or leaves the window. */
    boolean isValidationSkipped(FocusEvent e) {
        return e.isTemporary() || e.getOppositeComponent() == null || "cancel".equals(e.getOppositeComponent().getName());
    }

    /** The values as edited; empty fields are left out. */
    public Map<String, String> getValues() {
        Map<String, String> values = new LinkedHashMap<>();
        editors.forEach((key, editor) -> {
            String value = editor instanceof JTextField ? ((JTextField) editor).getText().trim()
                : ((NameValueItem) ((JComboBox<?>) editor).getSelectedItem()).getValue();
            if (!value.isEmpty()) {
                values.put(key, value);
            }
        });
        return values;
    }
}
