package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;

import java.util.ArrayList;
import java.util.List;

/** A subsystem: a package box with a specification part and a realization part. */
public class SubsystemPresentation extends PackagePresentation implements ISubsystemPresentation {
    private ArrayList specification = new ArrayList();
    private ArrayList realization = new ArrayList();
    private Pnt2d intersection;

    @Override
    public Object clone() {
        SubsystemPresentation copy = (SubsystemPresentation) super.clone();
        copy.specification = new ArrayList();
        copy.realization = new ArrayList();
        return copy;
    }

    @Override
    public List getAllSpecificationElements() {
        return specification;
    }

    @Override
    public void addSpecificationElement(IJomtPresentation p) {
        EntityStore.prepareChange(this);
        specification.add(p);
    }

    @Override
    public void addRealizationElement(IJomtPresentation p) {
        EntityStore.prepareChange(this);
        realization.add(p);
    }

    /** Whether the specification and realization parts are drawn. */
    @Override
    public void setDetailVisibility(boolean visible) {
        addStyleMap("subsystem.detail_visibility", String.valueOf(visible));
    }

    /** Whether the directions of operation parameters are shown. */
    @Override
    public void setParameterDirectionKindVisibility(boolean visible) {
        addStyleMap("operation.parameter_direction_kind_visibility", String.valueOf(visible));
    }

    /** The height of the stereotype and name lines at the top. */
    @Override
    public double getHeadNameBlockHeight() {
        return 2 * TextMeasure.getLineHeight(TextMeasure.getFont(this)) + 8;
    }

    /** Where the line under the head meets the line between the parts: under the head, in the middle, until set. */
    @Override
    public Pnt2d getIntersection() {
        return intersection != null ? new Pnt2d(intersection) : new Pnt2d(getCenterX(), getMinY() + getHeadNameBlockHeight());
    }

    @Override
    public void setIntersection(Pnt2d p) {
        EntityStore.prepareChange(this);
        intersection = new Pnt2d(p);
    }

    @Override
    public boolean getDetailVisibility() {
        return PresentationStyleUtil.getBooleanStyle(this, "subsystem.detail_visibility");
    }

    /** The line across the box under the head, over both parts. */
    @Override
    public Line2d getSpecificationBlockLine() {
        Pnt2d i = getIntersection();
        return new Line2d(getMinX(), i.y, getMaxX(), i.y);
    }

    /** The line between the specification and realization parts, down from the intersection. */
    @Override
    public Line2d getRealizationBlockLine() {
        Pnt2d i = getIntersection();
        return new Line2d(i.x, i.y, i.x, getMaxY());
    }
}
