package JP.co.obnevio.caddies.jomt.jview;

/** The map shown below the project tree. */
public interface MapBrowser {
    void viewSelected();

    void viewUnselected();

    void setSelected(boolean selected);
}
