package JP.co.obnevio.caddies.jomt.jmodel;

/** A presentation on an activity diagram that may stand outside the partitions. */
public interface SwimlaneAwarePresentation {
    boolean isSwimlaneIndependent();
}
