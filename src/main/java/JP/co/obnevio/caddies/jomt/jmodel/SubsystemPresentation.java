package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;

import java.util.ArrayList;
import java.util.List;

/** A subsystem: a package box with a specification part and a realization part. */
public class SubsystemPresentation extends PackagePresentation implements ISubsystemPresentation {
    private ArrayList specification = new ArrayList();
    private ArrayList realization = new ArrayList();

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
}
