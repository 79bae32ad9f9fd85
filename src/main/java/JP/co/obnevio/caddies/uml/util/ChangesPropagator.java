package JP.co.obnevio.caddies.uml.util;

/** Told of every change of an observable model object, once one is installed. */
public interface ChangesPropagator {
    void propagate(ExObservable source, Object arg);
}
