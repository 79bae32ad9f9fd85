/*
 * A labelled state box that adds an icon identifier and sets its fill through the style map.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;

/** A simple state: a box with its name. */
public class SimpleStatePresentation extends LabelPresentation implements ISimpleStatePresentation {
    private String iconID;

    @Override
    public String getIconID() {
        return iconID;
    }

    @Override
    public void setIconID(String iconID) {
        EntityStore.prepareChange(this);
        this.iconID = iconID;
    }

    @Override
    public void setBodyColor(String color) {
        // Unlike RectPresentation, a null colour is passed on to addStyleMap rather than removing
        // the entry.
        addStyleMap("fill.color", color);
    }
}
