/*
 * Toggles or sets whether the qualifier type of an association end is shown, working on
 * qualifier-box presentations. Targets are the targets list or, when it is null, the selected
 * models of the current diagram view. Each target is an ElementWrapper whose presentation is the
 * qualifier box and whose element is the association end. Visibility is read and written on the
 * association presentation that is the box's composite parent, all within one transaction. Without
 * an explicit value each box is flipped; with one, only boxes whose state differs are changed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

/**
 * 限定子の表示/非表示を切り替えるコマンド。
 *
 */
public class SetQualifierVisibleCommand extends SetVisibleCommand {

	/**
	 * 適切なプレゼンテーションの種類であれば true を返す。<p>
	 *  - プレゼンテーションが IQualifierBoxPresentation<p>
	 * 
	 *@return 対象にできるプレゼンテーション種別のとき true
	 */
	@Override
	protected boolean isTargetPresentation(IUPresentation presentation) {
		if (presentation instanceof IQualifierBoxPresentation) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * コマンドを実行する。<p>
	 * 
	 */
	@Override
	public void execute() {
		EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
		try {
			// targets is copied to an array only when it is set; when it is null, the current
			// view's selection is used instead.
			Object[] wrappedTargets = targets == null ? null : targets.toArray();
			if (targets == null) {
				DiagramView diagram = AppContext.WindowContext.getCurrentDiagramView();
				if (diagram != null) {
					wrappedTargets = diagram.getSelectedModels();
				}
			}
			// An empty selection, or no open view, ends the command before a transaction is
			// started.
			if (wrappedTargets == null || wrappedTargets.length == 0) {
				return;
			}
			try {
				doc.beginTransaction();
				for (int i = 0; i < wrappedTargets.length; i++) {
					// Every element is cast to ElementWrapper before the check, so the check
					// filters by presentation type, not by wrapper type.
					if (!isTargetPresentation(((ElementWrapper) wrappedTargets[i]).getPresentation())) {
						continue;
					}
					boolean visible = this.isQualifierVisible(wrappedTargets[i]);
					if (!hasExplicitValue) {
						setQualifierVisible(wrappedTargets[i], !visible);
					} else {
						if (visible != visibleValue) {
							setQualifierVisible(wrappedTargets[i], visibleValue);
						}
					}
				}
				doc.commitTransaction();
			} catch (BadTransactionException bte) {
				ErrorReporter.showException(bte);
				doc.abortTransaction();
			} catch (Exception ex) {
				// Other failures abort the transaction and are rethrown to the outer catch, which
				// shows them.
				doc.abortTransaction();
				throw ex;
			}
		} catch (Exception ex) {
			ErrorReporter.showException(ex);
		}
	}
    
    /**
     * 限定子表示のプレゼンテーションの表示状態を取得する。<p>
     * 表示されていれば true を返す。<p>
     * 
     * @param target　１つのプレゼンテーション
     * @return 表示されていれば true
     */
    private boolean isQualifierVisible(Object target) {
        // The lookup walks from the wrapper to the qualifier box, then to its composite parent
        // cast as the association presentation, and asks that parent about the wrapped association
        // end.
        return ((IAssociationPresentation)((IQualifierBoxPresentation)
            ((ElementWrapper) target).getPresentation())
                .getCompositeParent())
                    .getQualifierTypeVisibility((UAssociationEnd)
                        ((ElementWrapper) target).getElement());
    }
    
    /**
     * 限定子プレゼンテーションの表示有無設定の適用可否を判定する。<p>
     * 常に false を返す。<br>
     * 
     * @param target　対象
     * @return 適用可否
     */
    @Override
    protected boolean isQualifierApplicable(IUPresentation target) {
    	return false;
    }

	/**
	 * 限定子の表示/非表示を設定する。<p>
	 * 
	 * @param target　対象
	 */
	protected void setQualifierVisible(Object target, boolean qualifierVisible) {
		((IAssociationPresentation) ((IQualifierBoxPresentation) ((ElementWrapper) target).getPresentation())
				.getCompositeParent()).setQualifierTypeVisibility(
						qualifierVisible, (UAssociationEnd) ((ElementWrapper) target).getElement());

	}

	/**
	 * 何もしない。
	 * 
	 */
	@Override
	protected void applyVisibility(IUPresentation presentation, boolean visible) {

	}

}
