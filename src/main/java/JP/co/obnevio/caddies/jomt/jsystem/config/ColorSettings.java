package JP.co.obnevio.caddies.jomt.jsystem.config;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import unnamed.FileSaveDialog;
import unnamed.LoadedImage;

/** The look of the program's windows and dialogs. */
public class ColorSettings {
    /** The fill colour set for new elements of a kind (setting color.kind), or null for the default. */
    public static String getColor(String kind) {
        return AppConfig.getString("color." + kind);
    }

    /** A file chooser in directory; a title starting with "Save" makes it a save dialog. */
    public FileSaveDialog createFileDialog(String directory, String title) {
        return new FileSaveDialog(directory, title, title.startsWith("Save"));
    }

    /** The image in the file at path, or null if it cannot be read as one. */
    public LoadedImage loadImage(String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            return image == null ? null : new LoadedImage(image);
        } catch (IOException e) {
            return null;
        }
    }
}
