package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** Lays components out in rows, each taking a share of the width by its weight. */
public class RowLayout extends GridBagLayout {
    /** span columns, weight of the extra width, and whether the component ends its row. */
    public void setConstraints(Component c, int span, double weight, boolean endsRow) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = endsRow ? GridBagConstraints.REMAINDER : span;
        gbc.weightx = weight;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        setConstraints(c, gbc);
    }
}
