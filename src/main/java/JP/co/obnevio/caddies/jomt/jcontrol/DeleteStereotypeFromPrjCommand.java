/*
 * Gives DeleteStereotypeCommand the elements selected in the current diagram view, and takes the
 * stereotype name exactly as the command argument gives it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * ステレオタイプを削除するコマンド。
 *
 */
public class DeleteStereotypeFromPrjCommand extends DeleteStereotypeCommand {

    /**
     * コンストラクタ。
     */
    public DeleteStereotypeFromPrjCommand() {
    }

    @Override
    protected List getTargetElements() {
        DiagramView view = AppContext.WindowContext.getCurrentDiagramView();

        // Each selected model is unwrapped from its ElementWrapper, and only UModelElement results
        // are kept. A missing view or an entry that is not a wrapper throws, and the base execute
        // reports it.
        final Object[] models = view.getSelectedModels();
        final List elems = Arrays.stream(models)
            .map(m -> ((ElementWrapper) m).getElement())
            .filter(e -> e instanceof UModelElement)
            .map(e -> (UModelElement) e)
            .collect(Collectors.toList());
        return elems;
    }

    /**
     * プロジェクトツリーから呼び出される際は文字列をそのままstereotypeNameとする。
     *
     * @param s ステレオタイプ名
     */
    @Override
    public void setArgumentString(String s) {
        stereotypeName = s;
    }
}
