package JP.co.obnevio.caddies.jomt.jview;

import java.awt.GridLayout;

/** Lays out property items as rows of label and field. */
public class ItemLayout extends GridLayout {
    public ItemLayout() {
        super(0, 2, 4, 2);
    }
}
