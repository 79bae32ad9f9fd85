/*
 * Runs on the JavaFX application thread after a connection check. It loads the checked URL when
 * the check succeeded, and otherwise falls back to a local file.
 */
package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

final class LoadPageTask implements Runnable {

    final InitialOperationController controller;

    private final boolean connected;
    private final String url;

    LoadPageTask( final InitialOperationController controller, final boolean connected, final String url ) {
        this.controller = controller;
        this.connected = connected;
        this.url = url;
    }

    @Override
    public void run() {
        if (this.connected) {
            this.controller.engine.load(this.url);
        } else if (!this.controller.localFileLoaded) {
            this.controller.engine.load(this.controller.loadLocalFile().toString());
            // Setting the flag means a later failed check does not reload the local page.
            this.controller.localFileLoaded = true;
        }
    }
}
