package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.List;

/** A presentation with a place on the diagram: bounds, depth and container. */
public interface IJomtPresentation extends IUPresentation {
    Rectangle2d getBoundsRect();

    Pnt2d getLocation();

    void move(Vec2d v);

    /** Moves it so that getLocation gives p. */
    default void setLocation(Pnt2d p) {
        Pnt2d at = getLocation();
        move(new Vec2d(p.x - at.x, p.y - at.y));
    }

    /** Smaller is nearer the front. */
    int getDepth();

    void setDepth(int depth);

    IRectPresentation getContainer();

    void setContainer(IJomtPresentation container);

    boolean getVisibility();

    void setVisibility(boolean visible);

    /** The icons of attached elements, such as hyperlinks. */
    List getMiniIcons();

    /** The presentation this one is a part of, or null. */
    IJomtPresentation getCompositeParent();

    /** 1 = stereotype icon, 2 = custom profile icon, others the normal notation. */
    int getNotationType();

    void setNotationType(int notationType);

    /** The profile stereotype definition of a custom icon. */
    String getIconID();

    /** The first stereotype of the model, or null. */
    UStereotype getStereotype();
}
