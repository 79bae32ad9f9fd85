/*
 * Forwards drop events to DragDropUtil.handleDragDropped together with the controller's bridge.
 */
package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

import unnamed.DragDropUtil;

class BridgeDropHandler implements EventHandler {

    final InitialOperationController controller;

    BridgeDropHandler( final InitialOperationController controller ) {
        this.controller = controller;
    }

    public void handleBridgeDrag( final DragEvent event ) {
        DragDropUtil.handleDragDropped(event, this.controller.bridge);
    }


    @Override
    public void handle( final Event event ) {
        // The cast means this handler must be registered only for drag events.
        this.handleBridgeDrag((DragEvent)event);
    }

}
