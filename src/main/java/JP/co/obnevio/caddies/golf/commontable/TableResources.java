package JP.co.obnevio.caddies.golf.commontable;

import java.util.ResourceBundle;

/** The texts of the property tables. */
public final class TableResources {
    private TableResources() {
    }

    public static ResourceBundle getBundle(String name) {
        return ResourceBundle.getBundle(name);
    }
}
