/*
 * Lists every stereotype name in the current project once, lower-cased and sorted, with a colour
 * button beside each and a row for no stereotype. Picking a colour stores it in colorMap and
 * paints the button, and reset fills both from the colour settings. OK, Reset and Cancel each
 * record their option and hide the dialog; the caller then reads getResult, getColorMap and
 * isApplyToAll.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jsystem.config.ColorSettings;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.ColorHighlightStyle;
import unnamed.DialogParent;
import unnamed.HighlightStyle;

/**
 * Sets a fill colour per stereotype (lower-cased; "" stands for none) of the project. A colour
 * starts as the setting color.name and Reset goes back to those; OK, Reset and Cancel set the result.
 */
public class StereotypeColorDialog extends BaseDialog {
    private static final int OK = 0;
    private static final int RESET = 1;
    private static final int CANCEL = 2;
    /**
     * Only names with a colour have an entry; setColor removes a name given no style.
     */
    private final Map<String, HighlightStyle> colorMap = new HashMap<>();
    private final Map<String, JButton> swatches = new HashMap<>();
    private final JCheckBox applyToAll = new JCheckBox(ProjectView.getResourceString("ui.stereotype_color_dialog.apply_to_all.label"), true);
    private int result = CANCEL;

    public StereotypeColorDialog(DialogParent parent) {
        super((Frame) SwingUtilities.getRoot(parent.getRootComponent()), true);
        setTitle(ProjectView.getResourceString("ui.stereotype_color_dialog.title.label"));
        // The TreeSet sorts the names and merges stereotypes whose names differ only in case; ""
        // comes first.
        TreeSet<String> names = new TreeSet<>();
        names.add("");
        for (Object e : ProjectContext.getCurrentProject().doc.getAllEntities()) {
            if (e instanceof UStereotype) {
                names.add(((UStereotype) e).getNameString().toLowerCase());
            }
        }
        JPanel rows = new JPanel(new GridLayout(0, 2, 4, 2));
        for (String name : names) {
            JButton swatch = new JButton(" ");
            swatch.setName("color." + name);
            swatch.addActionListener(e -> {
                // A cancelled chooser returns null and leaves the colour as it was.
                Color c = JColorChooser.showDialog(this, name, swatch.getBackground());
                if (c != null) {
                    setColor(name, new ColorHighlightStyle(c));
                }
            });
            swatches.put(name, swatch);
            rows.add(new JLabel(name.isEmpty() ? ProjectView.getResourceString("ui.stereotype_color_dialog.none.label") : name));
            rows.add(swatch);
        }
        reset();
        JPanel buttons = new JPanel();
        buttons.add(applyToAll);
        String[] keys = {"ok", "reset", "cancel"};
        for (int i = 0; i < keys.length; i++) {
            // The index is copied because a lambda can only capture an effectively final local;
            // button i records option i, matching OK, RESET and CANCEL.
            int option = i;
            JButton b = new JButton(ProjectView.getResourceString("ui.stereotype_color_dialog." + keys[i] + ".label"));
            b.setName(keys[i]);
            b.addActionListener(e -> {
                result = option;
                // The Reset button only records RESET; it does not call reset, so the colours
                // shown stay as they were.
                setVisible(false);
            });
            buttons.add(b);
        }
        add(new JScrollPane(rows));
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void setColor(String name, HighlightStyle style) {
        if (style == null) {
            colorMap.remove(name);
        } else {
            colorMap.put(name, style);
        }
        // A null background lets the button fall back to its parent's background.
        swatches.get(name).setBackground(style == null ? null : style.getColor());
    }

    /** Gives every stereotype its colour from the settings again. */
    public void reset() {
        for (String name : swatches.keySet()) {
            // The no-stereotype row never gets a setting colour; each other name is looked up by
            // its lower-cased name and parsed as an ARGB string, or cleared when there is no
            // setting.
            String value = name.isEmpty() ? null : ColorSettings.getColor(name);
            setColor(name, value == null ? null : new ColorHighlightStyle(PresentationStyleUtil.parseArgbColor(value)));
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Each showing starts from CANCEL, so closing without a button press, or a result left
            // from an earlier showing, reads as Cancel.
            result = CANCEL;
        }
        super.setVisible(visible);
    }

    public int getResult() {
        return result;
    }

    public int getOkOption() {
        return OK;
    }

    public int getResetOption() {
        return RESET;
    }

    public int getCancelOption() {
        return CANCEL;
    }

    /** The colours set, by lower-cased stereotype name. */
    public Map getColorMap() {
        return colorMap;
    }

    /** True to colour every presentation, false for those of the current diagram only. */
    public boolean isApplyToAll() {
        return applyToAll.isSelected();
    }
}
