/*
 * A three-column grid holds the name, style and size fields, each followed by its auto box, then
 * underline, strike-through and a caption label. Setters push values into the controls and getters
 * read them back. getSelectedFont builds a Font from the three fields alone, converting the style
 * word through FontStyleUtil. The auto, underline and strike-through boxes play no part in it, so
 * callers query them separately.
 */
package JP.co.obnevio.caddies.golf.view.swing;

import JP.co.obnevio.caddies.jomt.jutil.FontStyleUtil;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Picks a font: name, style and size, each with an "auto" box (follow the default), underline and strike-through. */
public class FontPanel extends JPanel {
    /**
     * Lists every installed font family, read once when the panel is built.
     */
    private final JComboBox<String> name = new JComboBox<>(
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    private final JComboBox<String> style = new JComboBox<>(new String[] {"plain", "bold", "italic", "bolditalic"});
    private final JTextField size = new JTextField(4);
    private final JCheckBox nameAuto = new JCheckBox("auto");
    private final JCheckBox styleAuto = new JCheckBox("auto");
    private final JCheckBox sizeAuto = new JCheckBox("auto");
    private final JCheckBox underlined = new JCheckBox("Underline");
    private final JCheckBox struckthrough = new JCheckBox("Strike-through");
    /**
     * A single space gives the label a row height before setLabel supplies text.
     */
    private final JLabel label = new JLabel(" ");

    public FontPanel() {
        // Zero rows lets the grid grow to fit. The twelve components, three per row, fill four
        // rows.
        super(new GridLayout(0, 3, 4, 4));
        name.setName("font.name");
        style.setName("font.style");
        size.setName("font.size");
        sizeAuto.setName("font.size.auto");
        add(new JLabel("Name"));
        add(name);
        add(nameAuto);
        add(new JLabel("Style"));
        add(style);
        add(styleAuto);
        add(new JLabel("Size"));
        add(size);
        add(sizeAuto);
        add(underlined);
        add(struckthrough);
        add(label);
    }

    public void setTitle(String title) {
        // The panel gets a titled border, replacing any border it had.
        setBorder(BorderFactory.createTitledBorder(title));
    }

    /** The text the font is for. */
    public void setLabel(String text) {
        label.setText(text);
    }

    public void setFontName(String fontName) {
        // A name not in the list leaves the selection unchanged, since the combo box is not
        // editable.
        name.setSelectedItem(fontName);
    }

    public void setFontStyle(String fontStyle) {
        // Only the four words of the style box take effect; any other word leaves the selection as
        // it was.
        style.setSelectedItem(fontStyle);
    }

    public void setFontSize(int fontSize) {
        // The size is held as text, so 0 or a negative number is shown, and getSelectedFont then
        // rejects it.
        size.setText(String.valueOf(fontSize));
    }

    public void setSelectedFont(Font font) {
        setFontName(font.getName());
        // FontStyleUtil turns the AWT style bits into a word for the style box.
        setFontStyle(FontStyleUtil.toStyleString(font.getStyle()));
        setFontSize(font.getSize());
    }

    /** The font chosen; null when the size is no whole number above 0. */
    public Font getSelectedFont() {
        try {
            // For example, " 12 " trims to 12 and yields a 12-point font, while "0", "-3" or
            // "12.5" give null.
            int points = Integer.parseInt(size.getText().trim());
            return points > 0 ? new Font((String) name.getSelectedItem(),
                FontStyleUtil.toAwtStyle((String) style.getSelectedItem()), points) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setFontNameAuto(boolean auto) {
        nameAuto.setSelected(auto);
    }

    public boolean isFontNameAuto() {
        return nameAuto.isSelected();
    }

    public void setFontStyleAuto(boolean auto) {
        styleAuto.setSelected(auto);
    }

    public boolean isFontStyleAuto() {
        return styleAuto.isSelected();
    }

    public void setFontSizeAuto(boolean auto) {
        sizeAuto.setSelected(auto);
    }

    public boolean isFontSizeAuto() {
        return sizeAuto.isSelected();
    }

    public void setUnderlined(boolean value) {
        underlined.setSelected(value);
    }

    public boolean isUnderlined() {
        return underlined.isSelected();
    }

    public void setStruckthrough(boolean value) {
        struckthrough.setSelected(value);
    }

    public boolean isStruckthrough() {
        return struckthrough.isSelected();
    }
}
