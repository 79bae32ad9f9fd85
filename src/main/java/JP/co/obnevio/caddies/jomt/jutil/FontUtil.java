package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.view.swing.FontPanel;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;

import java.awt.Font;

import unnamed.FontChooserDialog;

/** Fonts of the font dialog, the project and the system. */
public final class FontUtil {
    private FontUtil() {
    }

    /** The system's default font. */
    public static JFont getDefaultFont() {
        Font f = DefaultFontHolder.getDefaultFont();
        return new JFont(f.getName(), FontStyleUtil.toStyleString(f.getStyle()), f.getSize(), false, false);
    }

    /** The font chosen in the dialog. */
    public static JFont createFont(FontChooserDialog dialog) {
        FontPanel panel = dialog.getFontPanel();
        Font f = panel.getSelectedFont();
        return new JFont(f.getName(), FontStyleUtil.toStyleString(f.getStyle()), f.getSize(), panel.isUnderlined(),
            panel.isStruckthrough());
    }

    /** The font of the store's project model, the system's where it has none. */
    public static JFont getProjectFont(EntityStore store) {
        return PresentationStyleUtil.createFont(DefaultModelProvider.getModel(store));
    }

    /** How much wider text is in to than in from, measured on text. */
    public static double getWidthRatio(Font from, Font to, String text) {
        return TextMeasure.getTextWidth(to, text) / TextMeasure.getTextWidth(from, text);
    }
}
