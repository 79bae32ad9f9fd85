/*
 * A Runnable that passes the attribute count and both lists to JavaParseCommand.chooseImportFiles,
 * and turns a cancelled choice into a cancel on that command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.util.CancelException;

import java.util.List;

/** Asks, on the event thread, which imported attributes become associations; Cancel cancels the import. */
class ChooseImportsTask implements Runnable {
    private final JavaParseCommand command;
    private final int size;
    private final List toAssociations;
    private final List toAdjusts;

    ChooseImportsTask(JavaParseCommand command, int size, List toAssociations, List toAdjusts) {
        this.command = command;
        this.size = size;
        this.toAssociations = toAssociations;
        this.toAdjusts = toAdjusts;
    }

    @Override
    public void run() {
        try {
            command.chooseImportFiles(size, toAssociations, toAdjusts);
        } catch (CancelException e) {
            command.cancel();
        }
    }
}
