package JP.co.obnevio.caddies.uml.SimpleUML;

/** An editor of one model element that keeps both ends of its links in step. */
public interface SimpleUml {
    /** Detaches the element from everything and takes it out of the store. */
    void remove();
}
