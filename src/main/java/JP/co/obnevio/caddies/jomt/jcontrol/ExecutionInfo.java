package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.ArrayList;
import java.util.List;

/** A program to run and its arguments. */
class ExecutionInfo {
    String command;
    List arguments;

    /** The program followed by its arguments, one word each. */
    List<String> toCommandLine() {
        List<String> line = new ArrayList<>();
        line.add(command);
        if (arguments != null) {
            line.addAll(arguments);
        }
        return line;
    }
}
