/*
 * Holds one ImageIcon, fixed when the content is built, for a figure to show.
 */
package unnamed;

import javax.swing.ImageIcon;

/** A picture a figure shows. */
public class ImageContent extends FigureContent {
    private final ImageIcon icon;

    public ImageContent(ImageIcon icon) {
        this.icon = icon;
    }

    public ImageIcon getIcon() {
        return icon;
    }
}
