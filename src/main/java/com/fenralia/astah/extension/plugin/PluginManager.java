package com.fenralia.astah.extension.plugin;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The plugins installed in the settings folder's plugins folder, one jar each. A plugin's manifest
 * names its Runnable start class under Plugin-Class.
 */
public class PluginManager implements JP.co.obnevio.caddies.jomt.jcontrol.mode.PluginManager {
    private static final Logger logger = LoggerFactory.getLogger(PluginManager.class);
    private static final PluginManager instance = new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    public File getPluginFolder() {
        return new File(AppContext.getAstahPropFolder(), "plugins");
    }

    private File[] getPluginFiles() {
        File[] files = getPluginFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        return files == null ? new File[0] : files;
    }

    public boolean hasNotPlugin() {
        return getPluginFiles().length == 0;
    }

    /** Loads each installed plugin and runs its start class; a broken plugin is logged and skipped. */
    public void startPlugins() {
        for (File file : getPluginFiles()) {
            start(file);
        }
    }

    private void start(File file) {
        try (JarFile jar = new JarFile(file)) {
            String name = jar.getManifest().getMainAttributes().getValue("Plugin-Class");
            ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
            ((Runnable) Class.forName(name, true, loader).getDeclaredConstructor().newInstance()).run();
        } catch (Exception e) {
            logger.warn("plugin {} not started", file, e);
        }
    }

    @Override
    public boolean isPluginFile(File file) {
        return file.getName().endsWith(".jar");
    }

    /** Copies the plugin into the plugins folder and starts it. */
    @Override
    public void installPluginFile(File file) {
        File target = new File(getPluginFolder(), file.getName());
        try {
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            ErrorReporter.showException(e);
            return;
        }
        start(target);
    }
}
