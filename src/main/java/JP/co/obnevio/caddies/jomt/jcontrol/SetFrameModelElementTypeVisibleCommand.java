/*
 * Provides the read and write hooks that SetVisibleCommand uses to show or hide the model element
 * type on a frame, storing the state as the boolean style "frame.model_element_type_visibility"
 * and passing the owning diagram to EntityStore.prepareChange after each write.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * 図枠のプレゼンテーションにスタイルを設定するコマンドです.
 * ModelElement.Typeの表示/非表示を設定します.
 *
 */
public class SetFrameModelElementTypeVisibleCommand extends SetVisibleCommand {

    /**
     * 表示状態を取得します.
     * @param a_presentation 表示状態を取得するプレゼンテーション
     * @return 表示状態
     */
    @Override
    protected boolean isVisible(final IUPresentation a_presentation) {
        // The visible state is read as a boolean style through PresentationStyleUtil.
        return PresentationStyleUtil.getBooleanStyle(a_presentation, "frame.model_element_type_visibility");
    }

    /**
     * 表示状態を適用します.
     * @param a_presentation 表示状態を適用するプレゼンテーション
     * @param a_visible 表示状態
     */
    @Override
    protected void applyVisible(final IUPresentation a_presentation, final boolean a_visible) {
        // The state is stored as the text "true" or "false".
        a_presentation.addStyleMap("frame.model_element_type_visibility", String.valueOf(a_visible));
        // The presentation's diagram is passed to EntityStore.prepareChange after the style is
        // written.
        EntityStore.prepareChange(a_presentation.getDiagram());
    }

}
