/*
 * Shows the qualifiers of an association end, one per line, in a box placed at that end of its
 * association line. The box is visible only while the end has qualifiers and the line itself is
 * visible. Its text and rectangle are computed on each call from the model and the line's outer
 * points. getVisibility, getLabel and getRect all read the line reference set through
 * setCompositeParent.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;

/**
 * The qualifiers of an association end (its model), in a box at that end of the line; shown only
 * while the end has qualifiers, with their types when the line says so.
 */
public class QualifierBoxPresentation extends LabelPresentation implements IQualifierBoxPresentation {
    private IAssociationPresentation line;

    /**
     * The line must be set before getLabel or getRect is called, and before getVisibility once the
     * end has qualifiers.
     */
    public void setCompositeParent(IAssociationPresentation line) {
        EntityStore.prepareChange(this);
        this.line = line;
    }

    @Override
    public IJomtPresentation getCompositeParent() {
        return line;
    }

    private UAssociationEnd end() {
        return (UAssociationEnd) getModel();
    }

    @Override
    public boolean getVisibility() {
        // The checks run in order: the model, then its qualifiers, then the line. The line is not
        // consulted while the end has no qualifiers.
        return end() != null && !end().getQualifiers().isEmpty() && line.getVisibility();
    }

    @Override
    public String getLabel() {
        StringBuilder text = new StringBuilder();
        for (Object o : end().getQualifiers()) {
            UAttribute q = (UAttribute) o;
            // Qualifiers are joined with newlines, with no separator before the first.
            text.append(text.length() == 0 ? "" : "\n").append(q.getNameString());
            // The type is appended only when the line asks for it and a type exists, for example
            // "key : String".
            if (line.getQualifierTypeVisibility(end()) && q.getType() != null) {
                text.append(" : ").append(q.getType().getNameString());
            }
        }
        return text.toString();
    }

    /** Beside the class at this end of the line, fitted to the text. */
    @Override
    public Rectangle2d getRect() {
        Pnt2d[] p = line.getOuterPoints();
        // Connection 0 is taken as the source end and uses the first two points. The other end
        // uses the last two, so the line needs at least two outer points.
        boolean atSource = end() == end().getAssociation().getConnection(0);
        Pnt2d e = atSource ? p[0] : p[p.length - 1];
        Pnt2d next = atSource ? p[1] : p[p.length - 2];
        String[] lines = getLabel().split("\n", -1);
        double w = 0;
        for (String l : lines) {
            // The width is the widest line plus 8, and the height is the number of lines times the
            // line height plus 4.
            w = Math.max(w, TextMeasure.getTextWidth(TextMeasure.getFont(this), l) + 8);
        }
        double h = lines.length * TextMeasure.getLineHeight(TextMeasure.getFont(this)) + 4;
        double dx = next.x - e.x;
        double dy = next.y - e.y;
        // For end (100,50), next point (200,50), w=60 and h=20, dx dominates and is positive,
        // giving the rectangle (100,40,60,20): the box lies along the line and is centred
        // vertically on the end. When |dx| equals |dy|, the vertical branch is taken.
        if (Math.abs(dx) > Math.abs(dy)) {
            return new Rectangle2d(dx > 0 ? e.x : e.x - w, e.y - h / 2, w, h);
        }
        return new Rectangle2d(e.x - w / 2, dy > 0 ? e.y : e.y - h, w, h);
    }
}
