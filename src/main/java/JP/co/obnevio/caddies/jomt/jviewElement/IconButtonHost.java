package JP.co.obnevio.caddies.jomt.jviewElement;

import java.util.List;

import unnamed.DiagramElement;

/** A figure that shows icon buttons, its ClickableElement children, while the pointer is near. */
public interface IconButtonHost {
    void showIconButtons();

    void hideIconButtons();

    /** The depth of its presentation; the lowest is in front. */
    int getDepth();

    /** The ElementWrapper of its presentation. */
    Object getWrapper();

    List<DiagramElement> getChildren();

    void setSelected(boolean selected);

    void setFocused(boolean focused);
}
