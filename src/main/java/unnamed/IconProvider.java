package unnamed;

import javax.swing.ImageIcon;

/** Gives the icon of a window's content, shown on its tab. */
public interface IconProvider {
    ImageIcon getIcon();
}
