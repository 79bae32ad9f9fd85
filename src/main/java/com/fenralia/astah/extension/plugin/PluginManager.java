package com.fenralia.astah.extension.plugin;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext2;

import java.io.File;

/** The plugins installed in the settings folder's plugins folder, one jar each. */
public class PluginManager {
    private static final PluginManager instance = new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    public File getPluginFolder() {
        return new File(AppContext2.getAstahPropFolder(), "plugins");
    }

    public File[] getPluginFiles() {
        File[] files = getPluginFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        return files == null ? new File[0] : files;
    }

    public boolean hasNotPlugin() {
        return getPluginFiles().length == 0;
    }
}
