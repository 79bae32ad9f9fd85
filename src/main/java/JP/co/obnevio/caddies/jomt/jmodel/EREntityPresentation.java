package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * An entity box: the name band, then the primary-key band and the other attributes, one row each.
 * It grows to hold its rows; its level style shows the name only, the keys, or all.
 */
public class EREntityPresentation extends LabelPresentation implements IEREntityPresentation {
    static final double MARGIN = 4;

    /** The style "erentity.level": entity, primary_key, or attribute when unset. */
    private String getLevel() {
        String level = PresentationStyleUtil.getStringStyle(this, "erentity.level");
        return level == null || level.isEmpty() ? "attribute" : level;
    }

    @Override
    public boolean isPrimaryKeyLevel() {
        return "primary_key".equals(getLevel());
    }

    @Override
    public boolean isAttributeLevel() {
        return "attribute".equals(getLevel());
    }

    @Override
    public double getLabelHeight() {
        return TextMeasure.getLineHeight(getFont()) + 2 * MARGIN;
    }

    @Override
    public double getBodyLocationY() {
        return getMinY() + getLabelHeight();
    }

    @Override
    public double getBodyHeight() {
        return getHeight() - getLabelHeight();
    }

    @Override
    public Font getFont() {
        return TextMeasure.getFont(this);
    }

    /** The keys, then at attribute level the others: {name, type, "FK" or ""} each. */
    @Override
    public List getAttributeInfos() {
        List infos = new ArrayList();
        for (Object a : getRows(true)) {
            infos.add(info((ERAttribute) a));
        }
        for (Object a : getRows(false)) {
            infos.add(info((ERAttribute) a));
        }
        return infos;
    }

    private static String[] info(ERAttribute a) {
        return new String[] {a.getNameString(), a.getType() == null ? "" : a.getType().getNameString(),
                a.getReferencedKey() == null ? "" : "FK"};
    }

    /** The text a row shows: "name : type (FK)". */
    @Override
    public String getDummyDrawingAttrStr(String[] info) {
        return info[0] + (info[1].isEmpty() ? "" : " : " + info[1]) + (info[2].isEmpty() ? "" : " (" + info[2] + ")");
    }

    /** The keys, or the other attributes, that this level shows. */
    public List getRows(boolean keys) {
        List rows = new ArrayList();
        if (!(getModel() instanceof EREntity) || !isAttributeLevel() && !(keys && isPrimaryKeyLevel())) {
            return rows;
        }
        for (Object a : ((EREntity) getModel()).getOwnedAttributes()) {
            if (((ERAttribute) a).isPrimaryKey() == keys) {
                rows.add(a);
            }
        }
        return rows;
    }

    /** The y of the line under the key band. */
    public double getKeyBandBottom() {
        double rows = getRows(true).size();
        return getBodyLocationY() + rows * TextMeasure.getLineHeight(getFont()) + 2 * MARGIN;
    }

    /** The attribute whose row holds y, or null. */
    public ERAttribute getAttributeAt(double y) {
        double row = TextMeasure.getLineHeight(getFont());
        List keys = getRows(true);
        int i = (int) Math.floor((y - getBodyLocationY() - MARGIN) / row);
        if (i >= 0 && i < keys.size()) {
            return (ERAttribute) keys.get(i);
        }
        List others = getRows(false);
        i = (int) Math.floor((y - getKeyBandBottom() - MARGIN) / row);
        return i >= 0 && i < others.size() ? (ERAttribute) others.get(i) : null;
    }

    @Override
    public double getWidth() {
        double w = TextMeasure.getTextWidth(getFont(), getLabel());
        for (Object info : getAttributeInfos()) {
            w = Math.max(w, TextMeasure.getTextWidth(getFont(), getDummyDrawingAttrStr((String[]) info)));
        }
        return Math.max(super.getWidth(), w + 4 * MARGIN);
    }

    @Override
    public double getHeight() {
        double body = isAttributeLevel() || isPrimaryKeyLevel() ? getKeyBandBottom() - getMinY() : getLabelHeight();
        body += getRows(false).size() * TextMeasure.getLineHeight(getFont()) + (isAttributeLevel() ? 2 * MARGIN : 0);
        return Math.max(super.getHeight(), body);
    }

    @Override
    public Rectangle2d getRect() {
        return new Rectangle2d(getMinX(), getMinY(), getWidth(), getHeight());
    }

    @Override
    public Rectangle2d getBoundsRect() {
        return getRect();
    }

    @Override
    public double getMaxX() {
        return getMinX() + getWidth();
    }

    @Override
    public double getMaxY() {
        return getMinY() + getHeight();
    }

    @Override
    public double getCenterX() {
        return getMinX() + getWidth() / 2;
    }

    @Override
    public double getCenterY() {
        return getMinY() + getHeight() / 2;
    }
}
