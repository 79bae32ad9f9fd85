package JP.co.obnevio.caddies.jomt.jmodel;

/** A small port square on its server (server 0): a classifier or a part. */
public class PortPresentation extends LabelPresentation implements IPortPresentation {
    public PortPresentation() {
        setWidth(16);
        setHeight(16);
        setAutoResize(false);
    }
}
