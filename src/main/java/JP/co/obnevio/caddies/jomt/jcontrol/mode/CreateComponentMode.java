/*
 * Specialises the classifier-creation mouse mode for components by supplying the command, the
 * presentation and the mode name. The release handler is overridden: it refreshes the target,
 * places a new ComponentPresentation at the click point in model coordinates, and puts it in front
 * of the rest of the diagram. It then picks the container from targetContainer and runs a
 * CreateComponentCommand through performAction as a DndCommandAction. isTargetable decides which
 * presentations can become that container.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateComponentCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import unnamed.DndCommandAction;

import java.awt.event.MouseEvent;

/**
 * Component を作成するためのモードです。
 */
public class CreateComponentMode extends CreateClassifierMode {

	/**
	 * コマンドオブジェクトを生成します。
	 * 
	 * @return コマンド
	 */
	@Override
	protected CreateClassifierCommand createCommand() {
		return new CreateComponentCommand();
	}

	/**
	 * 作成するプレゼンテーションを返します。
	 * 
	 * @return プレゼンテーション
	 */
	@Override
	protected ILabelPresentation createPresentation() {
		return new ComponentPresentation();
	}

	/**
	 * マウスモードの名前を返します。
	 * 
	 * @return 名前
	 */
	@Override
	protected String getName() {
		return "CreateComponent";
	}

	/**
	 * マウスボタンが離された際に呼び出されます。
	 * 
	 * @param e
	 *            イベント
	 */
	@Override
	public void mouseReleased(final MouseEvent e) {
		// Only the primary button creates a component; other buttons leave the event unconsumed
		// and change nothing.
		if (!MouseButtons.isPrimaryButton(e)) {
			return; // 右クリックは無効
		}

		// The target is refreshed first because targetContainer is read below to pick the
		// container.
		updateTarget(e, false);

		// カーソルを通常に戻します
		hitTester.resetCursor();

		CreateClassifierCommand command = createCommand();

		// 新しいプレゼンテーション
		ILabelPresentation classifier = createPresentation();

		// プレゼンテーションの設定
		double x = coordinateConverter.toModelX(e.getX());
		double y = coordinateConverter.toModelY(e.getY());
		placePresentation(classifier, new Pnt2d(x, y));

		// 図の中で一番前の Depth にする
		int depth = PresentationUtil.getMinDepth(diagramView.getDiagram());
		// One below the diagram's smallest depth places the new component in front. For example, a
		// minimum depth of 3 gives it depth 2.
		classifier.setDepth(depth - 1);

		// A component instance under the cursor is not used as the container, so dropping onto one
		// creates a component with no container, just as on empty space.
		if (targetContainer == null || targetContainer instanceof IComponentInstancePresentation) {
			command.setContainer(null);
		} else {
			command.setContainer(targetContainer);
		}

		command.setPresentation(classifier);
		command.setDiagram(diagramView.getDiagram());
		command.setShiftDown(e.isShiftDown());

		performAction(new DndCommandAction(e.getSource(), e.getID(), getName(), command, e.getModifiers()));
		e.consume();

		// SubMode の管理
		viewManager.updateSubMode();

		// When Shift is held, the container target is cleared, and the highlight is collapsed to
		// an empty rectangle and added to the view again.
		if (e.isShiftDown()) {
			targetContainer = null;
			targetHighlight.setBounds(0.0, 0.0, 0.0, 0.0);
			viewManager.addFigure(targetHighlight);
		}

	}

	/**
	 * ターゲットとなるプレゼンテーションかを判断します
	 * @return
	 * targetがIComponentPresentation、INodePresentation
	 * またはINodeInstancePresentationの場合true
	 */
	@Override
	protected boolean isTargetable(IJomtPresentation target) {
		// Unlike the component-instance mode, components themselves can be targets here, while
		// component instances cannot.
		if (target instanceof IComponentPresentation
				|| target instanceof INodePresentation
				|| target instanceof INodeInstancePresentation) {
			return true;
		}
		return false;
	}
}
