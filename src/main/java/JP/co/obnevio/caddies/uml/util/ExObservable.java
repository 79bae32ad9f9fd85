/*
 * An Observable that lets any caller mark a change and, after notifying its own observers, hands
 * each notification to one static propagator shared by all instances, if one is set.
 */
package JP.co.obnevio.caddies.uml.util;

import java.util.Observable;

/** Observable base of the model, with public change marks and a program-wide propagator. */
public class ExObservable extends Observable implements java.io.Serializable {
    private static ChangesPropagator changesPropagator;

    public static void setChangesPropagator(ChangesPropagator propagator) {
        changesPropagator = propagator;
    }

    /**
     * Widened from protected to public so code outside the object can mark it changed.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    @Override
    public void notifyObservers(Object arg) {
        super.notifyObservers(arg);
        // Runs even when Observable sent nothing because no change was marked.
        if (changesPropagator != null) {
            changesPropagator.propagate(this, arg);
        }
    }
}
