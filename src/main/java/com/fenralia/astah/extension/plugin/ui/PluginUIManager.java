package com.fenralia.astah.extension.plugin.ui;

import java.awt.Frame;

/** Lets plugins wait until the main window has been built; the window notifies this monitor. */
public class PluginUIManager {
    private static final PluginUIManager instance = new PluginUIManager();

    public static PluginUIManager getInstance() {
        return instance;
    }

    /** Waits for the main window; a notify sent before the wait began is not needed. */
    public synchronized void waitForMainWindow() throws InterruptedException {
        while (Frame.getFrames().length == 0) {
            wait(500);
        }
    }
}
