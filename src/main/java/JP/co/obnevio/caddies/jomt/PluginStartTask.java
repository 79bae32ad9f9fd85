package JP.co.obnevio.caddies.jomt;

import com.fenralia.astah.extension.plugin.PluginManager;
import com.fenralia.astah.extension.plugin.ui.PluginUIManager;

/** Starts the installed plugins on their own thread while the program starts. */
public class PluginStartTask implements Runnable {
    private final Jude application;
    private final PluginManager pluginManager;
    private final String[] args;

    public PluginStartTask(Jude application, PluginManager pluginManager, String[] args) {
        this.application = application;
        this.pluginManager = pluginManager;
        this.args = args;
    }

    /** Plugins start once the main window is there. */
    public void run() {
        try {
            PluginUIManager.getInstance().waitForMainWindow();
        } catch (InterruptedException e) {
            return;
        }
        pluginManager.startPlugins();
    }
}
