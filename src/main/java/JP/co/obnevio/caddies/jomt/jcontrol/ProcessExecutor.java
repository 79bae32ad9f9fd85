package JP.co.obnevio.caddies.jomt.jcontrol;

import java.io.IOException;
import java.util.List;

/** Starts a program as a process of its own. */
class ProcessExecutor {
    private List<String> command;

    void setCommand(List<String> command) {
        this.command = command;
    }

    Process start() throws IOException {
        return new ProcessBuilder(command).start();
    }
}
