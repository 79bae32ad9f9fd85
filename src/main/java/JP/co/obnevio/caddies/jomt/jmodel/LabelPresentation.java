package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;

/** A box with a text: its own label, else its model's name. */
public class LabelPresentation extends RectPresentation implements ILabelPresentation {
    private String label;
    private boolean autoResize = true;

    @Override
    public String getLabel() {
        if (label == null && getModel() != null) {
            return getModel().getNameString();
        }
        return label == null ? "" : label;
    }

    @Override
    public void setLabel(String label) {
        EntityStore.prepareChange(this);
        this.label = label;
    }

    /** Grows the box to hold each line of the label with a margin of 8. */
    @Override
    public void resize() {
        double w = 0;
        String[] lines = getLabel().split("\n", -1);
        for (String line : lines) {
            w = Math.max(w, TextMeasure.getTextWidth(TextMeasure.getFont(this), line));
        }
        setWidth(Math.max(getWidth(), w + 16));
        setHeight(Math.max(getHeight(), lines.length * TextMeasure.getLineHeight(TextMeasure.getFont(this)) + 16));
    }

    /** Keeps the bends of its lines to itself where they were, relative to its box, as the box goes from before to after. */
    public void moveSelfRelations(Rectangle2d before, Rectangle2d after) {
        for (IUPresentation c : getClients()) {
            if (c instanceof IBinaryRelationPresentation && ((IBinaryRelationPresentation) c).getSourcePresentation() == this
                && ((IBinaryRelationPresentation) c).getTargetPresentation() == this) {
                Pnt2d[] bends = ((IBinaryRelationPresentation) c).getPoints();
                for (Pnt2d p : bends) {
                    p.setLocation(after.x + (p.x - before.x) * after.width / before.width,
                        after.y + (p.y - before.y) * after.height / before.height);
                }
                ((IBinaryRelationPresentation) c).setPoints(bends);
            }
        }
    }

    @Override
    public boolean getAutoResize() {
        return autoResize;
    }

    @Override
    public void setAutoResize(boolean autoResize) {
        EntityStore.prepareChange(this);
        this.autoResize = autoResize;
    }
}
