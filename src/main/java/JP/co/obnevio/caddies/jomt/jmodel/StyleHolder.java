package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.PreferenceStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.util.Map;

/** Holds drawing styles as strings; a missing one defaults to the diagram's, then the project's, then the system's. */
public interface StyleHolder {
    /** The live map of this holder's own styles. */
    Map<String, String> getStyleMap();

    /** Line styles belong to lines (the shape to lines between two presentations), corners to boxes, the font to boxes with a text. */
    default boolean isSupportedStyleKey(String key) {
        if (key.equals("line.shape")) {
            return this instanceof IBinaryRelationPresentation;
        }
        if (key.startsWith("line.")) {
            return this instanceof IPathPresentation;
        }
        if (key.equals("rect.type")) {
            return this instanceof IRectPresentation;
        }
        return !key.equals("font") || this instanceof ILabelPresentation;
    }

    default String getStyleMapFromKey(String key) {
        return getStyleMap().get(key);
    }

    default void addStyleMap(String key, String value) {
        EntityStore.prepareChange(this);
        getStyleMap().put(key, value);
    }

    default void removeStyleMap(String key) {
        EntityStore.prepareChange(this);
        getStyleMap().remove(key);
    }

    /** The own style, else its default. */
    default String getValueStringWithAuto(String key) {
        String value = getStyleMapFromKey(key);
        return value != null ? value : PresentationStyleUtil.getDefaultStyle(this, key);
    }

    /** The project model whose styles are the project defaults, or null. */
    default UModel getProject() {
        return null;
    }

    default String getDefaultStyleFromDiagram(String key) {
        return null;
    }

    default String getDefaultStyleFromProject(UModel project, String key) {
        return project == null || project == this ? null : project.getStyleMapFromKey(key);
    }

    /** The system resource's "default." entry for the key. */
    default String getDefaultStyleFromSystem(String key) {
        PreferenceStore resource = StyleSupportAccessor.getSystemResource();
        return resource == null ? null : resource.getProperty("default." + key);
    }
}
