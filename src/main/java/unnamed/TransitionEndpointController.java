/*
 * Chooses, for a selected element at a position, one transition from the handles in the current
 * selection and marks it with handle and label figures. update first picks a candidate and checks
 * it with canSelect, then places a small label square at whichever end of that transition the
 * position favours. Handle geometry changes only when the chosen transition changes, and both
 * kinds of change set a dirty flag that flush uses to repaint the editor once. init must run
 * before any other call because it creates the figures every method draws into.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowChecker;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartRegionUtil;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionChecker;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.ViewWorkspace;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TransitionEndpointController {

	/**
	 * Set through setDiagram; flush does nothing while it is null.
	 */
	private DiagramEditor diagram;

	/** ダーティーフラグ */
	private boolean dirty = true;

	/** 選択されているTransition */
	private ITransitionPresentation currentTransition = null;

	private CurveHandleFigure curveHandle;
	private HandleFigure lineHandle;
	protected LabelFigure labelFigure;
	/**
	 * Two default-constructed points shared by every instance, used to collapse the line handle
	 * when it should show nothing.
	 */
	private static final Pnt2d[] defaultPoints = new Pnt2d[] { new Pnt2d(), new Pnt2d() };
	/**
	 * Which end the label marks; starts true and is reassigned on every update that has a
	 * transition.
	 */
	protected boolean closestToSource = true;
	
	public void setDiagram(DiagramEditor parent) {
		this.diagram = parent;
	}

	/**
	 * ITransitionPresentationを返す。
	 * 
	 * @return ITransitionPresentation
	 */
	public ITransitionPresentation getTransition() {
		return currentTransition;
	}

	/**
	 * ITransitionPresentationを設定する。
	 * 
	 * @param transition ITransitionPresentation
	 */
	public void setTransition(ITransitionPresentation transition) {
		// Identity comparison, so choosing the same transition again neither marks dirty nor
		// rebuilds the handles.
		if (currentTransition != transition) {
			this.dirty = true;
			this.currentTransition = transition;
			updateHandles(transition);
		}
	}

	/**
	 * ラベルの場所を設定します。
	 */
	private void positionLabel(ITransitionPresentation transition, boolean isClosestToSource) {
		// Centres a 10 by 10 square on the chosen end, so an end at (100, 40) puts its corner at
		// (95, 35); with no transition the size drops to zero and visibility is left unchanged.
		if (transition != null) {
			labelFigure.setWidth(10);
			labelFigure.setHeight(10);
			Pnt2d location = isClosestToSource ? getStartPoint(transition) : getEndPoint(transition);
			labelFigure.setLocation(location.getX() - 5, location.getY() - 5);
			labelFigure.setVisible(true);
		} else {
			// 非表示
			labelFigure.setWidth(0);
			labelFigure.setHeight(0);
		}
	}
	
	public void init() {
		lineHandle = new HandleFigure();
		// Both handles share line colour 0x0B, fill 0 and width 2; the label starts at zero size,
		// so nothing shows until a transition is chosen.
		lineHandle.setLineColor((byte) 0x0B);
		lineHandle.setFillColor((byte) 0);
		lineHandle.setLineWidth(2);

		curveHandle = new CurveHandleFigure();
		curveHandle.setLineColor((byte) 0x0B);
		curveHandle.setFillColor((byte) 0);
		curveHandle.setLineWidth(2);

		labelFigure = new LabelFigure();
		labelFigure.setLineColor((byte) 0x0B);
		labelFigure.setFillColor((byte) 0x0B);
		labelFigure.setVisible(true);
		labelFigure.setWidth(0);
		labelFigure.setHeight(0);

		// Starting dirty makes the first flush repaint.
		dirty = true;
	}

	/**
	 * Selection must run first because updateTransition reads the transition it stores.
	 */
	public void update(Pnt2d position, IJomtPresentation selectedElement, List lastSelection) {

		// Transitionの選択
		selectTransition(position, selectedElement, lastSelection);

		// 選択
		ITransitionPresentation transition = getTransition();

		// transitionの更新
		updateTransition(position, selectedElement, transition);
	}

	/**
	 * TransitionのposとclosestToSourceを更新する。
	 */
	private void updateTransition(Pnt2d position, IJomtPresentation selectedElement, ITransitionPresentation transition) {
		// With no transition positionLabel hides the label, and closestToSource keeps its previous
		// value.
		if (transition == null) {
            positionLabel(transition, closestToSource);
			return;
		}

		boolean closestToSource = isClosestToSource(transition, selectedElement, position);
		// A changed end marks dirty even when the transition itself stays the same.
		if (this.closestToSource != closestToSource) {
			this.dirty = true;
		}
		this.closestToSource = closestToSource;
        positionLabel(transition, closestToSource);
	}

	private boolean isClosestToSource(ITransitionPresentation transition,
			IJomtPresentation selectedElement, Pnt2d position) {
		// For a fork, a transition with a trigger or guard always resolves to its target end;
		// otherwise the choice comes from comparing the position with the first and last points.
		if (selectedElement instanceof IForkPresentation) {
			UTransition modelTransition = (UTransition) transition.getModel();
			// Forkの時、trigger、guardがある場合はtarget側とする
			if (modelTransition.getTrigger() != null) {
				return false;
			}
			if (modelTransition.getGuard() != null) {
				return false;
			}
		}
		// 最小距離計算
		return JomtUtilities.isClosestToSource(position, getStartPoint(transition), getEndPoint(transition));
	}

	private Pnt2d getEndPoint(ITransitionPresentation transition) {
		Pnt2d[] points = getPoints(transition);
		// Start and end are the first and last outer points, or the first and last of all points
		// when there are no outer points.
		return points[points.length - 1];
	}

	private Pnt2d getStartPoint(ITransitionPresentation transition) {
		return getPoints(transition)[0];
	}

	/**
	 * Transitionを選択する。
	 */
	public void selectTransition(Pnt2d position, IJomtPresentation selectedElement, List lastSelection) {

		// First pass keeps transitions whose handle in the selection wraps a transition
		// presentation, skipping non-curve handles of curve transitions, all transitions when an
		// entry or exit point is selected, and transitions with an end inside the selected
		// composite state.
		List transitions = new ArrayList();

		// ハンドルからTransitionの候補を集める
		for (Iterator i = lastSelection.iterator(); i.hasNext();) {
			Object figure = i.next();
			if (figure == null
					|| !(figure instanceof HandleFigure)) {
				continue;
			}
			HandleFigure handleFigure = (HandleFigure) figure;
			Object obj = handleFigure.getUserObject();
			// ハンドルが持つ要素
			if (obj == null
					|| !(obj instanceof ElementWrapper)) {
				continue;
			}
			IUPresentation persentation = ((ElementWrapper) obj).getPresentation();
			if (!(persentation instanceof ITransitionPresentation)) {
				continue;
			}
			ITransitionPresentation transition = (ITransitionPresentation) persentation;

			// curve transition の場合はcurve handleのみ選択する。
			if (transition.isCurve() && !(figure instanceof CurveHandleFigure)) {
				continue;
			}
			
			// 選択要素の内部の状態につながるTransitionは選択しない。
			if(selectedElement != null && selectedElement.getModel() != null)
			{
				UModelElement element = selectedElement.getModel();
				// entry point と exit point の場合、transitionを選択しない。
				if (element instanceof UPseudostate
						&& (((UPseudostate) element).isEntryPoint()
								|| ((UPseudostate) element).isExitPoint())) {
					continue;
				}
				if (element instanceof UCompositeState) {
					UCompositeState state = (UCompositeState)element;
					List includeState = state.getAllSubSubvertexes(new ArrayList());
					IUPresentation source = transition.getSourcePresentation();
					if (source != null
							&& includeState.contains(source.getModel())) {
						continue;
					}
					IUPresentation target = transition.getTargetPresentation();
					if (target != null
							&& includeState.contains(target.getModel())) {
						continue;
					}
				}
			}
			transitions.add(transition);
		}

		// Second pass drops any transition whose source or target presentation is itself among the
		// selected diagram elements.
		List selected = new ArrayList();
		for (Iterator i = lastSelection.iterator(); i.hasNext();) {
			Object figure = i.next();
			IUPresentation persentation = null;
			if (figure instanceof DiagramElement) {
				persentation = ((ElementWrapper) ((DiagramElement) figure).getUserObject()).getPresentation();
			}
			if (persentation == null) {
				continue;
			}
			for (Iterator j = transitions.iterator(); j.hasNext();) {
				ITransitionPresentation tr = (ITransitionPresentation) j.next();
				if (persentation == tr.getSourcePresentation() || persentation == tr.getTargetPresentation()) {
					selected.add(tr);
				}
			}
		}
		transitions.removeAll(selected);

		// 深さの小さい順に並べ替える
		Collections.sort(transitions, (Comparator<ITransitionPresentation>) (o1, o2) -> o1.getDepth() - o2.getDepth());


		// Only the smallest-depth candidate is tried; if canSelect rejects it, no other candidate
		// is considered and the transition becomes null.
		if (!transitions.isEmpty()) {
			ITransitionPresentation transition = (ITransitionPresentation) transitions.get(0);
			if (canSelect(transition, selectedElement, position)) {
				setTransition(transition);
				return;
			}
		}

		setTransition(null);
	}

	/**
	 * ハンドルをupdateする。
	 */
	private void updateHandles(ITransitionPresentation transition) {
		if (transition != null) {
			Pnt2d[] points = getPoints(transition);
			if (transition.isCurve()) {
				// 想定としてはCurve時にはcurveHandle, 非Curve時にはlineHandleの
				// updateのみを行う。
				lineHandle.setPoints(defaultPoints);
				// Curve handle takes the first, second, second-to-last and last points: four
				// points p0..p3 give p0, p1, p2, p3, while two points give p0, p1, p0, p1.
				int l = points.length - 1;
				curveHandle.setCurve(points[0].x, points[0].y, //
						points[1].x, points[1].y, //
						points[l - 1].x, points[l - 1].y, //
						points[l].x, points[l].y);
			} else {
				// Straight transitions use every point for the line handle and zero the curve
				// handle.
				lineHandle.setPoints(points);
				curveHandle.setCurve(0, 0, 0, 0, 0, 0, 0, 0);
			}
		} else {
			lineHandle.setPoints(defaultPoints);
			curveHandle.setCurve(0, 0, 0, 0, 0, 0, 0, 0);
		}
	}

	/**
	 * 変更をdiagramに反映する。
	 */
	public void flush() {
		// invalidateView precedes repaintView, and dirty is cleared only after a repaint actually
		// ran.
		if (dirty && diagram != null) {
			diagram.invalidateView();
			diagram.repaintView();
			dirty = false;
		}
	}

	private Pnt2d[] getPoints(ITransitionPresentation transition) {
		Pnt2d[] points = transition.getOuterPoints();
		// outerが無い場合は全点を使う
		if (points == null) {
			points = transition.getAllPoints();
		}
		return points;
	}

	/**
	 * Adds the three figures created by init; removeHandles takes the same ones off.
	 */
	public void addHandles(ViewWorkspace view) {
		view.addFigure(curveHandle);
		view.addFigure(lineHandle);
		view.addFigure(labelFigure);
	}

	public void removeHandles(ViewWorkspace view) {
		view.removeFigure(lineHandle);
		view.removeFigure(curveHandle);
		view.removeFigure(labelFigure);
	}

	public boolean isClosest() {
		return closestToSource;
	}
	
	private boolean canSelect(ITransitionPresentation transitioin, IJomtPresentation selectedElement, Pnt2d position) {

		// This local diagram is the transition's own model diagram and shadows the editor field
		// within canSelect.
		UDiagram diagram = transitioin.getDiagram();
		if (DataFlowChecker.isDataFlowDiagram(diagram)) {
			return false;
		}

		// source または　target が同じ状態は選択対象としない
		if (transitioin.getSourcePresentation() == selectedElement
				|| transitioin.getTargetPresentation() == selectedElement) {
			return false;
		}

		if (selectedElement instanceof IStubStatePresentation) {
			// スタブ状態同士をつなぐTransitionは選択しない
			if (transitioin.getSourcePresentation() instanceof IStubStatePresentation) {
				return false;
			}
			if (transitioin.getTargetPresentation() instanceof IStubStatePresentation) {
				return false;
			}
		}

		if (selectedElement instanceof IStubStatePresentation) {
			// モデルの無いスタブ状態は、位置に該当する領域が無ければ選択しない
			if (!hasModel(selectedElement) && diagram instanceof UStateChartDiagram
					&& StateChartRegionUtil.findSubmachineStateAt((UStateChartDiagram) diagram, null, position) == null) {
				return false;
			}
		}

		// For a history element in a state chart, the top composite state at the position decides:
		// a history with no model, or one whose pseudostate that state does not contain, is
		// rejected once that state already has a history.
		if ((selectedElement instanceof IDeepHistoryPresentation
				|| selectedElement instanceof IShallowHistoryPresentation)
				&& diagram instanceof UStateChartDiagram) {
			// 位置にある複合状態が既に履歴を持つ場合は選択しない
			UCompositeState compositeState = StateChartRegionUtil.findTopCompositeStateAt((UStateChartDiagram) diagram,
					null, position);
			if (!hasModel(selectedElement) && (new SimpleCompositeState()).hasHistory(compositeState)) {
				return false;
			}
			if ((!(selectedElement.getModel() instanceof UPseudostate)
					|| ((UPseudostate) selectedElement.getModel()).getContainer() != compositeState)
					&& (new SimpleCompositeState()).hasHistory(compositeState)) {
				return false;
			}

		}

		// 指定されたIStatePresentationからの遷移可否の判定。
		if (!TransitionChecker.canTransition(selectedElement, (IJomtPresentation) transitioin.getTargetPresentation())
				|| !TransitionChecker.canTransition((IJomtPresentation) transitioin.getSourcePresentation(),
						selectedElement)) {
			return false;
		}
		
		// Reaching here means both checks passed TransitionChecker: from the selected element to
		// the transition's target, and from its source to the selected element.
		return true;
	}

	private boolean hasModel(IJomtPresentation selectedElement) {
		return selectedElement.getModel() != null;
	}
}
