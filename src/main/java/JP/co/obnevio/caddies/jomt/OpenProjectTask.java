package JP.co.obnevio.caddies.jomt;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.io.File;

/** Opens the project file named on the command line, then shows the -show target. */
public class OpenProjectTask implements Runnable {
    private final Jude application;
    private final File file;
    private final String showTarget;

    public OpenProjectTask(Jude application, File file, String showTarget) {
        this.application = application;
        this.file = file;
        this.showTarget = showTarget;
    }

    public void run() {
        AppContext.projectOpener.open(file.getAbsolutePath(), showTarget == null ? "" : showTarget);
    }
}
