package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** Draws a mode's view again, later on the event thread. */
public class ModeRepaintTask implements Runnable {
    private final DiagramMode mode;

    public ModeRepaintTask(DiagramMode mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        mode.diagramView.getComponent().repaint();
    }
}
