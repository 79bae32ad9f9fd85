/*
 * Passes drag-over events to DragDropUtil.handleDragOver; the cast in handle requires this handler
 * to receive only drag events.
 */
package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

import unnamed.DragDropUtil;

class FileDropHandler implements EventHandler {

    final InitialOperationController controller;

    FileDropHandler( final InitialOperationController controller ) {
        this.controller = controller;
    }

    public void handleDrag( final DragEvent event ) {
        DragDropUtil.handleDragOver(event);
    }

    @Override
    public void handle( final Event event ) {
        this.handleDrag((DragEvent)event);
    }
}
