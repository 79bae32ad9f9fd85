package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import java.io.File;

/** Installs plugin files dropped on the main window. */
public interface PluginManager {
    boolean isPluginFile(File file);

    void installPluginFile(File file);
}
