package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.List;

/** A subsystem, with its specification and realization parts. */
public interface ISubsystemPresentation extends IPackagePresentation {
    List getAllSpecificationElements();

    void addSpecificationElement(IJomtPresentation p);

    void addRealizationElement(IJomtPresentation p);

    /** Where the lines between its specification and realization parts cross. */
    Pnt2d getIntersection();

    void setIntersection(Pnt2d p);

    /** True when its parts are shown. */
    boolean getDetailVisibility();

    Line2d getRealizationBlockLine();

    Line2d getSpecificationBlockLine();
    void setDetailVisibility(boolean visible);

    void setParameterDirectionKindVisibility(boolean visible);

    double getHeadNameBlockHeight();
}
