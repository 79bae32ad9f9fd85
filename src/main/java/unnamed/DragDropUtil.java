package unnamed;

import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

import JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx.InitialOperationBridge;

/** Drag and drop of files onto the start page. */
public class DragDropUtil {

    public static void handleDragOver(DragEvent event) {
        if (event.getDragboard().hasFiles()) {
            event.acceptTransferModes(TransferMode.COPY);
        }
        event.consume();
    }

    /** The first dropped file goes to the bridge, which opens it as a project. */
    public static void handleDragDropped(DragEvent event, InitialOperationBridge bridge) {
        Dragboard board = event.getDragboard();
        boolean done = board.hasFiles();
        if (done) {
            bridge.openProject(board.getFiles().get(0).getAbsolutePath());
        }
        event.setDropCompleted(done);
        event.consume();
    }
}
