package JP.co.obnevio.caddies.uml.mindmap;

import java.io.Serializable;

/** An image a user added for mind-map topics: its id, file path and label. */
public class UserIcon implements Serializable {
    private final String id;
    private String icon;
    private String iconLabel;

    public UserIcon(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconLabel() {
        return iconLabel;
    }

    public void setIconLabel(String iconLabel) {
        this.iconLabel = iconLabel;
    }
}
