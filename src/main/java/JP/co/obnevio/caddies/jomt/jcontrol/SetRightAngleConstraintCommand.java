/*
 * Toggles or sets the right-angle constraint of selected binary relation connectors, skipping
 * messages and ER subtype relationships. Targets come from the targets field or, when it is null,
 * the current view's selected presentations, and all changes run in one transaction. Without an
 * explicit value each connector is flipped. With a value set through setRightAngleConstraint or
 * the "true"/"false" argument, only connectors that differ are switched.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RelationLayoutUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.BaseCommand;

/**
 * コネクタ・レイアウトの直角制約の適用コマンド。<p>
 * 
 * 選択された２点間のコネクタ・プレゼンテーション（メッセージ、ERサブタイプ関係を除く）の<br>
 * 直角制約を切り替える。
 * 
 *
 */
public class SetRightAngleConstraintCommand extends BaseCommand {

	/** 指定されたプレゼンテーションのリスト。 */
	protected IUPresentation[] targets = null;

	/** コネクタ・タイプ。<br>
	 *	true : 矩形綴線</br>
	 *	false : 直線</br>
	 */
	protected boolean rightAngleConstraint = true;

	/** コネクタ・タイプが明示的に設定されたかのフラグ。 */
	protected boolean hasExplicitValue = false;

	/**
	 * 矩形綴線フラグの設定。<p>
	 * trueに設定すれば、矩形綴線モードを意味する
	 * 
	 * @param rightAngleConstraint
	 */
	public void setRightAngleConstraint(boolean rightAngleConstraint) {
		this.rightAngleConstraint = rightAngleConstraint;
		// Calling the setter marks the value as explicit, so execute sets the constraint instead
		// of toggling it.
		hasExplicitValue = true;
	}

	/**
	 * パラメータを設定する。
	 * 
	 */
	@Override
	public void setArgumentString(String arg) {
		// Matching ignores case; a null or any other argument leaves both fields unchanged.
		if (arg != null && arg.equalsIgnoreCase("true")) {
			setRightAngleConstraint(true);
		}
		if (arg != null && arg.equalsIgnoreCase("false")) {
			setRightAngleConstraint(false);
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
			if (targets == null) {
				DiagramView diagram = AppContext.WindowContext.getCurrentDiagramView();
				if (diagram != null) {
					// The selection is stored in targets, so running execute again on the same
					// instance reuses it.
					targets = diagram.getSelectedPresentations();
				}
			}
			if (targets == null || targets.length == 0) {
				return;
			}
			try {
				doc.beginTransaction();

				for (int i = 0; i < targets.length; i++) {
					if (!(targets[i] instanceof IBinaryRelationPresentation) || 
							targets[i] instanceof IMessagePresentation ||
							targets[i] instanceof IERSubtypeRelationshipPresentation) {
						continue;
					}

					IBinaryRelationPresentation presentation = (IBinaryRelationPresentation) targets[i];
					boolean constraint = presentation.isRightAngleConstraint();
					if (!hasExplicitValue) {
						applyRightAngleConstraint(presentation, !constraint);
					} else {
						if (constraint != rightAngleConstraint) {
							// This branch runs only when the constraint differs from the requested
							// value, so !constraint equals rightAngleConstraint here.
							applyRightAngleConstraint(presentation, !constraint);
						}
					}

				}
				doc.commitTransaction();
			} catch (BadTransactionException bte) {
				ErrorReporter.showException(bte);
				doc.abortTransaction();
			} catch (Exception ex) {
				doc.abortTransaction();
				throw ex;
			}
		} catch (Exception ex) {
			ErrorReporter.showException(ex);
		}
	}

	/**
	 * プレゼンテーションに直角制約を設定する。<p>
	 * 制約を外す場合は中間点も削除する。<br>
	 * 
	 * @param prs コネクタ・プレゼンテーション
	 * @param selected true ならば直角制約を適用する
	 */
	private void applyRightAngleConstraint(IBinaryRelationPresentation prs, boolean selected) {
		if (selected) {
			RelationLayoutUtil.applyRightAngle(prs);
		} else {
			// Removing the constraint also replaces the connector's points with an empty array;
			// the points are read before the flag is changed.
			Pnt2d[] points = prs.getPoints();
			prs.setRightAngleConstraint(selected);
			if (points.length > 0) {
				prs.setPoints(new Pnt2d[0]);
			}
		}
	}
}
