package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;

import java.awt.Component;

/** The figure of an activation on a lifeline; overlapping ones compete for the icon buttons. */
public class ActivationView extends ContainerFigure {
    public ActivationView(ElementWrapper wrapper, Component canvas) {
        super(wrapper, canvas);
    }
}
