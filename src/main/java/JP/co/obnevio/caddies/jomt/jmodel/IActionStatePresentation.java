package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

/** An action. */
public interface IActionStatePresentation extends IStateVertexPresentation {
    UStereotype getStereotype();

    /** The size of the name when it is drawn below the shape. */
    double getNameWidth();

    double getNameHeight();
}
