package JP.co.obnevio.caddies.jomt.jutil;

import java.util.List;

/** Chooses the elements a view offers. */
public interface ElementFilter {
    boolean accept(Object target);

    /** The accepted targets, in order, in a new list. */
    List filter(List targets);
}
