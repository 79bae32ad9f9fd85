package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/** A subsystem, with its specification and realization parts. */
public interface ISubsystemPresentation extends IPackagePresentation {
    List getAllSpecificationElements();

    void addSpecificationElement(IJomtPresentation p);

    void addRealizationElement(IJomtPresentation p);

    void setDetailVisibility(boolean visible);

    void setParameterDirectionKindVisibility(boolean visible);

    double getHeadNameBlockHeight();
}
