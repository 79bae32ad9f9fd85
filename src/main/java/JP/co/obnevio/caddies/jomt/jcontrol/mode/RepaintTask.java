package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** Repaints the canvas of a mode after the event that changed its figures. */
public class RepaintTask implements Runnable {
    private final DiagramMode mode;

    public RepaintTask(DiagramMode mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        mode.hitTester.repaintCanvas();
    }
}
