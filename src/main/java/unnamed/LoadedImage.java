package unnamed;

import java.awt.Image;

/** An image read from a file. */
public class LoadedImage {
    private final Image image;

    public LoadedImage(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
