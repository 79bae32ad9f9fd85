/*
 * Turns mouse input on a diagram into icon-button behaviour: pointer moves decide which element's
 * icon buttons are shown, and a press followed by a drag or release on a clickable element fires
 * its action button. On a move, collectHits gathers candidate hosts, removeOverlappedActivations
 * and pickButton narrow them, and keepsPreviousButton decides whether the host already shown
 * stays. A press stores hitTarget, targetOwner and pressActive, which handleButtonClick reads on
 * the later drag or release. Firing a button sets awaitingDoubleClick so that mouseClicked can
 * swallow the even-numbered click that follows.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICombinedFragmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInteractionUsePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.ButtonPressState;
import JP.co.obnevio.caddies.jomt.jutil.DiagramUtil;
import JP.co.obnevio.caddies.jomt.jviewElement.ActivationView;
import JP.co.obnevio.caddies.jomt.jviewElement.FoldButtonHost;
import JP.co.obnevio.caddies.jomt.jviewElement.IconButtonHost;
import JP.co.obnevio.caddies.jomt.jviewElement.LinkView;
import JP.co.obnevio.caddies.jomt.jviewElement.ToggleButtonHost;
import JP.co.obnevio.caddies.jomt.jviewElement.TopicView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ActionButton;
import unnamed.ClickableElement;
import unnamed.DiagramElement;
import unnamed.InputGuard;
import unnamed.NodeElement;

/**
 * アイコンボタン処理クラス
 *
 */
public class IconButtonMode extends DiagramMode {
    private static final Logger logger = LoggerFactory.getLogger(IconButtonMode.class);
    /**
     * Clickable element found under the pointer by the last single press; it stays set after
     * release and is read by later drags, releases and resolveButton.
     */
    private ClickableElement hitTarget;
    /**
     * Owner of hitTarget, taken at press time; selectOwner and activateTarget act on it rather
     * than on the clickable element itself.
     */
    private DiagramElement targetOwner;
    /**
     * True between a press on a clickable element and the drag or release that handles it; cleared
     * once a click is dispatched or a drag starts, so one press fires at most once.
     */
    private boolean pressActive;
    private IconButtonHost hoveredButton = null;
    /**
     * Raw map from each host found near the pointer (and having a clickable child) to its
     * presentation, filled by collectHits; resetIconButtons hides and empties it.
     */
    private Map hoverButtons = new HashMap();
    /**
     * Set by fireAction and cleared by mouseClicked, or by mouseReleased once more than 1000 ms
     * have passed since the firing.
     */
    private boolean awaitingDoubleClick = false;
    private long lastClickTime = 0L;

    @Override
    public void mousePressed(MouseEvent event) {

        if (InputGuard.blocked) {
            return;
        }

        // Only a first click (count 1) starts a press; later clicks of a multi-click reach no
        // handler here.
        if (event.getClickCount() == 1) {
            handlePress(event);
        } else if (event.getModifiers() != MouseEvent.BUTTON1_MASK) {
            return;
        }

    }

    @Override
    public void mouseReleased(MouseEvent event) {


        // A pending double-click suppression expires before this release is handled; for example,
        // a button fired at 10 000 ms no longer swallows a click released at 11 500 ms.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            awaitingDoubleClick = false;
            lastClickTime = 0;
        }

        if (MouseButtons.isPrimaryButton(event)) {
            handleButtonClick(event, false);
        }

        // When the button under the pointer differs from the pressed one, the icon buttons stay
        // visible; resolveButton may also mark ButtonPressState as moved here.
        if (hitTarget != null && ((hitTarget).getButton() != resolveButton(event))) {
            return;
        }

        resetIconButtons();
    }

    private void resetIconButtons() {
        // Taken before clearing so that a repaint is queued only when some buttons could have been
        // on screen.
        boolean hadButtons = !hoverButtons.isEmpty() || hoveredButton != null;
        if (hoveredButton != null) {
            hoveredButton.hideIconButtons();
            hoveredButton = null;
        }

        hideButtons(hoverButtons);
        hoverButtons.clear();

        ButtonPressState.clear();

        if (hadButtons) {
            scheduleRepaint();
        }
    }

    private void scheduleRepaint() {
        // 再描画は後で実行する
        RepaintTask task = new RepaintTask(this);
        // Repainting is deferred through hitTester rather than done inside the mouse handler.
        hitTester.runLater(task);
    }

    @Override
    public void mouseDragged(MouseEvent event) {

        if (MouseButtons.isPrimaryButton(event)) {
            handleButtonClick(event, true);
        }

    }

    @Override
    public void mouseClicked(MouseEvent event) {

        // Swallows the even click that follows a fired button action.
        if (event.getClickCount() >= 2) {
            // Matches the 2nd, 4th and so on click of a sequence, which is what a fired button
            // would otherwise turn into a double-click on the diagram.
            if (event.getClickCount() % 2 == 0) {
                if (awaitingDoubleClick) {
                    event.consume();
                    awaitingDoubleClick = false;
                    lastClickTime = 0L;
                }
            }
        }
    }

    private void handlePress(MouseEvent event) {
        // The hits are reduced to the nearest clickable elements; the first press on one of them
        // becomes the target and the event is consumed so other handlers ignore it.
        List hits = hitTestEvent(event, 2048, false);
        List filtered = filterNearest(event, hits);

        if (filtered != null && filtered.size() >= 1) {
            DiagramElement owner = findTargetElement(filtered);
            if (owner instanceof ClickableElement) {
                hitTarget = (ClickableElement) owner;
                targetOwner = hitTarget.getOwner();

                // Node elements hold several buttons, so the pressed node and event are kept in
                // ButtonPressState for later lookup of the button under the pointer.
                if (owner instanceof NodeElement) {
                    ButtonPressState.clear();
                    ButtonPressState.setPressedNode((NodeElement) hitTarget);
                    ButtonPressState.setPressedEvent(event);
                }

                pressActive = true;
                event.consume();
            }
        }
    }

    /**
     * Keeps only clickable elements containing the model point, at the smallest distanceTo; ties
     * are all kept. For distances 3, 1, 1 the result holds the two elements at 1. Non-clickable or
     * outside elements are dropped, and an empty input gives an empty list.
     */
    private List filterNearest(MouseEvent event, List elements) {
        List result = new ArrayList();
        double mx = coordinateConverter.toModelX(event.getX());
        double my = coordinateConverter.toModelY(event.getY());
        double currentDist = -1;
        for (Object obj : elements) {
            if (obj instanceof ClickableElement) {
                ClickableElement ce = (ClickableElement) obj;
                if (ce.contains(mx, my)) {
                    if (!result.contains(ce)) {
                        double dist = ce.distanceTo(mx, my);
                        if (result.isEmpty()) {
                            currentDist = dist;
                            result.add(ce);
                        } else {
                            if (currentDist == dist) {
                                result.add(ce);
                            } else if (currentDist > dist) {
                                currentDist = dist;
                                result.clear();
                                result.add(ce);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private void handleButtonClick(MouseEvent event, boolean dragged) {
        double mx = coordinateConverter.toModelX(event.getX());
        double my = coordinateConverter.toModelY(event.getY());
        if (hitTarget != null && pressActive) {
            // A drag is handled at once, while a release must reach the target's required click
            // count; a release outside the target leaves pressActive set.
            if (dragged || event.getClickCount() >= hitTarget.getRequiredClickCount()) {
                if (!hitTarget.contains(mx, my)) {
                    return;
                }

                // Immediate targets act on both drag and release; other targets start a drag when
                // dragged, or on release select their owner and fire their own button.
                if (hitTarget.isImmediate()) {
                    dispatchClick(event, dragged);
                } else if (dragged) {
                    DiagramUtil.startDrag(event);
                    pressActive = false;
                    // Returns before consuming so the started drag can still see the event.
                    return;
                } else {
                    selectOwner();
                    fireButton(event);
                }
                pressActive = false;
                event.consume();
            }
            // Events over the target are consumed even when no action fired, keeping them from
            // reaching the diagram behind it.
            if (hitTarget.contains(mx, my)) {
                event.consume();
            }
        }
    }

    private ActionButton resolveButton(MouseEvent event) {

        ActionButton button = null;

        // With no event, or for a non-node target, the target's own button is used; for a node,
        // the button at the pointer is used, and ButtonPressState records a move when it differs
        // from the pressed one.
        if (event == null  || !(hitTarget instanceof NodeElement)) {
            button = hitTarget.getButton();
        } else {
            // マウス位置にあるボタンを使用する
            double mx = coordinateConverter.toModelX(event.getX());
            double my = coordinateConverter.toModelY(event.getY());
            button = ((NodeElement) hitTarget).getButtonAt(new Pnt2d(mx, my));
            if (button != hitTarget.getButton()) {
                ButtonPressState.setMoved(true);
            }
        }

        return button;
    }

    private IconButtonHost asIconButton(DiagramElement element) {
        if (element instanceof IconButtonHost) {
            return (IconButtonHost) element;
        }
        return null;
    }

    private void fireButton(MouseEvent event) {

        // Passing null makes resolveButton return the target's own button, whatever is under the
        // pointer at release.
        ActionButton button = resolveButton(null);

        fireAction(button, event.getID());
    }

    private void fireAction(ActionButton button, int id) {
        // The action event uses this mode as its source and reuses the mouse event's id together
        // with the button's command string.
        button.actionPerformed(new ActionEvent(this, id, button.getCommand()));

        // 続くダブルクリックを無視するために記録する
        this.awaitingDoubleClick = true;
        lastClickTime = System.currentTimeMillis();
    }

    private void dispatchClick(MouseEvent event, boolean dragged) {

        // Kind 0 fires the button at the pointer and also activates the owner when that is the
        // target's own button; kind 1 fires only on release, after selecting the owner, and then
        // forwards the click; other kinds fire nothing.
        int kind = hitTarget.getActivationKind();
        ActionButton button = resolveButton(event);

        if (kind == 0) {
            fireAction(button, event.getID());

            if (button == hitTarget.getButton()) {
                activateTarget(event);
            }
        } else if (kind == 1 && !dragged) {
            selectOwner();
            fireAction(button, event.getID());
            forwardMouseClicked(event);
        }
    }

    private void selectOwner() {
        // Only an owner that is an IconButtonHost is selected; the previous selection is cleared
        // first so it becomes the sole selected and focused element.
        IconButtonHost ib = asIconButton(targetOwner);
        if (ib != null) {
            hitTester.clearSelection();
            ib.setSelected(true);
            ib.setFocused(true);
        }
    }

    private void forwardMouseClicked(MouseEvent event) {
        // ダイアグラムビューに広域処理を通知
        AppContext
        .getInstance()
        .getDiagramListener()
        .mouseClicked(event);
    }

    private void activateTarget(MouseEvent event) {
        DiagramUtil.activate(event, targetOwner);
    }

    @Override
    public void mouseMoved(MouseEvent event) {

        // When the current modifiers mean buttons should not be shown, any shown buttons are
        // hidden at once.
        if (!shouldShowButtons(event)) {
            resetIconButtons();
            return;
        }

        if (!canShowButtons()) {
            return;
        }

        List hits = hitTestEvent(event, 2048, false);
        // Any hit from the press test returns early, leaving the shown buttons as they are while
        // the pointer is over a clickable element.
        if (!hits.isEmpty()) {
            return;
        }

        hoverButtons.clear();
        // Offset in view pixels; each corner point is converted to model coordinates separately,
        // so the probe square scales with the view.
        int px = 5;
        double mx = coordinateConverter.toModelX(event.getX());
        double my = coordinateConverter.toModelY(event.getY());
        double p_mx = coordinateConverter.toModelX(event.getX() + px);
        double p_my = coordinateConverter.toModelY(event.getY() + px);
        double m_mx = coordinateConverter.toModelX(event.getX() - px);
        double m_my = coordinateConverter.toModelY(event.getY() - px);

        List elementList = DiagramUtil.toButtonHosts(hitTester.getElements());

        // mから一番近いIconButtonを見つける
        Map candidates = new HashMap();
        candidates = collectHits(candidates, elementList, mx, my);
        // The four diagonal corners are sampled only when no TopicView matched at the exact point;
        // for example, a pointer 3 pixels beside a link can still find it through a corner.
        if (hasNoTopicView(candidates)) {
            candidates = collectHits(candidates, elementList, m_mx, m_my);
            candidates = collectHits(candidates, elementList, p_mx, m_my);
            candidates = collectHits(candidates, elementList, m_mx, p_my);
            candidates = collectHits(candidates, elementList, p_mx, p_my);
        }

        // アクティベーションである場合はマウス位置に対するボタンの重なり具合を評価しチェックを行う
        candidates = removeOverlappedActivations(event, candidates);

        IconButtonHost candidateButton = pickButton(candidates);
        IconButtonHost shownButton = pickButton(hoverButtons);

        // A new candidate is shown unless keepsPreviousButton keeps the current one; in both the
        // keep branch and the no-candidate branch, every hover host except the current one is
        // hidden.
        if (candidateButton != null) {
            if (!keepsPreviousButton(
                    shownButton,
                    candidateButton,
                    (IUPresentation) hoverButtons.get(shownButton),
                    (IUPresentation) candidates.get(candidateButton))) {
                // The candidate may also be in hoverButtons, so hiding comes before showing,
                // otherwise the candidate would be hidden again.
                hideButtons(hoverButtons);
                //ボタンの描画を行う
                candidateButton.showIconButtons();
                hoveredButton = candidateButton;
            } else {
                hoverButtons.remove(shownButton);
                hideButtons(hoverButtons);
            }
        } else {
            hoverButtons.remove(shownButton);
            hideButtons(hoverButtons);
        }

        scheduleRepaint();
    }

    private boolean hasNoTopicView(Map candidates) {
        // An empty map counts as having no TopicView, which makes mouseMoved sample the corner
        // points.
        if (candidates.isEmpty()) {
            return true;
        }
        for (Map.Entry entry : (Set<Map.Entry>) candidates.entrySet()) {
            IconButtonHost btn = (IconButtonHost) entry.getKey();
            if (btn instanceof TopicView) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldShowButtons(MouseEvent event) {
        // In icon-button mode with the hide option set, buttons show without Shift when nothing is
        // selected and only with Shift when something is; with the option unset they show unless
        // Shift is down. Outside icon-button mode they show only with Shift.
        if (diagramView.isIconButtonMode()) {
            if (AppConfig.getBoolean(
                    "diagram.editor.hide_icon_button")) {
                return
                diagramView.getSelectedPresentations().length == 0
                ? !event.isShiftDown()
                        : event.isShiftDown();
            } else {
                return !event.isShiftDown();
            }
        } else {
            return event.isShiftDown();
        }
    }

    /**
     * IconButton を表示可能かチェックします。
     */
    private boolean canShowButtons() {
        // 編集中であること(編集中は表示しない)
        if (diagramView.getInlineEditor() != null) {
            return false;
        }
        // 文字編集中ではないこと
        if (ButtonPressState.isEditing()) {
            return false;
        }
        // キーでサイズ変更中ではないこと
        if (DiagramUtil.isKeyResizing(diagramView)) {
            return false;
        }
        // ドラッグ中ではないこと
        if (DiagramUtil.isDragging()) {
            return false;
        }
        return true;
    }

    /**
     * 前回のボタンを維持するか、新しいボタンを使用するか決定します。
     */
    private boolean keepsPreviousButton(IconButtonHost prev,
            IconButtonHost cur,
            IUPresentation prevPresentation,
            IUPresentation curPresentation) {

        // With nothing shown yet, the current host always wins.
        if (prev == null) {
            return false;
        }

        // Topicは最大のものでも動作させない
        if (curPresentation instanceof IMMTopicPresentation) {
            return false;
        }

        // A relation whose servers include the previous presentation loses to it, so an element's
        // buttons are not replaced by those of a line attached to it.
        if (curPresentation instanceof IBinaryRelationPresentation) {
            IBinaryRelationPresentation rel =
                (IBinaryRelationPresentation) curPresentation;
            if (rel.getServers().contains(prevPresentation)) {
                return true;
            }
        }

        // In the reverse case, an element that is a server of the previously shown relation takes
        // over from that relation.
        if (prevPresentation instanceof IBinaryRelationPresentation) {
            IBinaryRelationPresentation rel =
                (IBinaryRelationPresentation) prevPresentation;
            if (rel.getServers().contains(curPresentation)) {
                return false;
            }
        }

        // Returning true keeps the previous button and false switches to the current one; with no
        // specific rule, the previous one is kept only when its host's depth is strictly lower,
        // so equal depths switch.
        return cur.getDepth() > prev.getDepth();
    }

    /**
     * 渡されたボタン全ての表示をリセットします。
     */
    private void hideButtons(Map hosts) {
        for (IconButtonHost btn : (Set<IconButtonHost>) hosts.keySet()) {
            btn.hideIconButtons();
        }
    }

    /**
     * 渡されたボタンのリストから、矩型が一番内側で親子関係にないボタンを返します。
     */
    private IconButtonHost pickButton(Map buttonCandidates) {
        IconButtonHost btn = null;
        // Filtering can leave an empty list, in which case null is returned and no candidate is
        // shown.
        List btns = filterCandidates(buttonCandidates);
        if (!btns.isEmpty()) {
            btn = findLowestDepthButton(btns);
        }
        return btn;
    }

    private List filterCandidates(Map buttonCandidates) {
        List btns = new ArrayList();
        List presens = new ArrayList();

        for (IconButtonHost btn : (Set<IconButtonHost>) buttonCandidates.keySet()) {
            IUPresentation presen =
                (IUPresentation) buttonCandidates.get(btn);
            // Map keys are already distinct; this loop also gathers each distinct presentation for
            // the server check below.
            if (!btns.contains(btn)) {
                btns.add(btn);
                if (!presens.contains(presen)) {
                    presens.add(presen);
                }
            }
        }

        // 必要でないボタンを消す
        List remove = new ArrayList();
        for (IconButtonHost btn : (List<IconButtonHost>) btns) {
            IUPresentation presen =
                (IUPresentation) buttonCandidates.get(btn);
            // A relation is dropped when any of its servers is also a candidate, so the element
            // wins over its connected lines.
            if (presen instanceof IBinaryRelationPresentation
                    && hasServerIn(presens, (IBinaryRelationPresentation) presen)) {
                // 親Linkに対するボタンは除く
                remove.add(btn);
            }
            if (btn instanceof ToggleButtonHost && !((ToggleButtonHost) btn).isButtonShown()) {
                // ボタンは表示する場合のみに出す
                remove.add(btn);
            }
            if (btn instanceof FoldButtonHost && !((FoldButtonHost) btn).isButtonShown()) {
                // ボタンは表示する場合のみに出す
                remove.add(btn);
            }
        }
        btns.removeAll(remove);
        return btns;
    }

    private boolean hasServerIn(List presens,
            IBinaryRelationPresentation rel) {
        // True as soon as one server of the relation is found in the list; a relation with no
        // servers gives false.
        for (IUPresentation serverPresen : (List<IUPresentation>) rel.getServers()) {
            if (presens.contains(serverPresen)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 渡されたボタンのリストから、表示深度が一番低いボタンを返します。
     */
    private IconButtonHost findLowestDepthButton(List candidates) {
        int lowestDepth = Integer.MAX_VALUE;
        IconButtonHost result = null;

        for (IconButtonHost btn : (List<IconButtonHost>) candidates) {
            // The strict comparison keeps the first host met among equal depths; the order comes
            // from the map's key set.
            if (lowestDepth > btn.getDepth()) {
                result = btn;
                lowestDepth = btn.getDepth();
            }
        }

        return result;
    }

    /**
     * 渡された座標を含むボタンのリストを、戻り値の検索候補となるMapに追加して返します。
     */
    private Map collectHits(Map buttonCandidates,
            List elementList,
            double cx,
            double cy) {

        // Each host is handled in two independent steps: first it either joins hoverButtons or has
        // its buttons hidden, then its presentation is hit-tested against the point to decide
        // whether it is a candidate.
        for (IconButtonHost btn : (List<IconButtonHost>) elementList) {

            ElementWrapper key = (ElementWrapper) btn.getWrapper();
            if (key == null) {
                continue;
            }

            IUPresentation presentation =
                key.getPresentation();
            // Hosts far from the point, or with no clickable child, are hidden; near ones are
            // recorded in the hoverButtons field as a side effect of this method.
            if (isFarFrom(presentation, cx, cy)) {
                btn.hideIconButtons();

            } else if (containsTarget(btn)) {
                hoverButtons.put(btn, presentation);
            } else {
                btn.hideIconButtons();
            }

            if (presentation instanceof IClassifierRolePresentation) {

                // The point must lie strictly within 5 of the lifeline x and between lifeline top
                // + 3 and bottom − 3; the negative y size shrinks the range.
                if (isInLifelineBounds((IClassifierRolePresentation) presentation, cx, cy, 5, -3)) {
                    buttonCandidates.put(btn, presentation);
                }
            } else if (presentation instanceof IRectPresentation) {

                if (presentation instanceof ICombinedFragmentPresentation) {
                    // フレーム系プレゼンテーションのボタンは当たり判定を行わない
                    continue;
                }

                if (presentation instanceof IMMTopicPresentation) {
                    IMMTopicPresentation cp =
                        (IMMTopicPresentation) presentation;
                    // A topic that does not show with folded is never a candidate; otherwise its
                    // shape is tested against a 1×1 square around the point, and a miss falls
                    // through to the plain rectangle test.
                    if (!cp.isShowWithFolded()) {
                        continue;
                    }
                    if (((TopicView) btn).getShape().intersects(squareAround(cx, cy, 0.5))) {
                        buttonCandidates.put(btn, presentation);
                        continue;
                    }
                }

                if (presentation instanceof IMessageCLPresentation) {
                    continue;
                }
                // 他のボタンはプレゼンテーションの区形を一定ピクセル増やして当たり判定
                IRectPresentation rpresen =
                    (IRectPresentation) presentation;
                double exmx = 0;
                double exmy = 0;

                if (presentation instanceof IActivationPresentation
                        || presentation instanceof IInteractionUsePresentation
                        || presentation instanceof IFramePresentation) {
                    // Widens by 5 on each side but shrinks by 3 at top and bottom; for a rect at x
                    // 100, width 20, x from 95 to 125 qualifies.
                    exmx = 5;
                    exmy = -3;
                }

                if (expandRect(rpresen, exmx, exmy).contains(cx, cy)) {
                    buttonCandidates.put(btn, presentation);
                }

            } else if (presentation instanceof IBinaryRelationPresentation) {
                IBinaryRelationPresentation brp =
                    (IBinaryRelationPresentation) presentation;

                if (presentation instanceof ILinkPresentation) {
                    // Links test their view against a 2×2 rectangle at the point; other relations
                    // need the point within 2 of their outer line.
                    if (((LinkView) btn).intersects(
                            new Rectangle2d(cx, cy, 2, 2))) {
                        buttonCandidates.put(btn, presentation);
                    }
                } else {
                    if (isNearOuterLine(brp, cx, cy, 2)) {
                        buttonCandidates.put(btn, presentation);
                    }
                }
            }
        }
        return buttonCandidates;
    }

    private boolean containsTarget(IconButtonHost btn) {
        // True when any direct child is a ClickableElement; a host without children gives false.
        for (DiagramElement ele : (List<DiagramElement>) btn.getChildren()) {
            if (ele instanceof ClickableElement) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定のプレゼンテーションから指定座標位置が十分離れているかどうかを返します。
     *
     * 「十分離れている」とはアイコンボタンを表示するのに十分とみなす距離をさします。
     * プレゼンテーション種別ごとに異なります。
     */
    private boolean isFarFrom(IUPresentation presentation,
            double cx,
            double cy) {

        // Distances are per type: lifelines get 40 on each side in x over their full height,
        // activations, interaction uses and frames get 35 horizontally and 5 vertically, other
        // rectangles 35 all round, links 35 and other relations 25. Any other presentation type
        // counts as far.
        if (presentation instanceof IClassifierRolePresentation) {
            if (isInLifelineBounds(
                    (IClassifierRolePresentation) presentation, cx, cy, 40, 0)) {
                return false;
            }
        } else if (presentation instanceof IRectPresentation) {
            IRectPresentation presen;
            presen = (IRectPresentation) presentation;

            Rectangle2d r2;
            if (presentation instanceof IActivationPresentation
                    || presentation instanceof IInteractionUsePresentation
                    || presentation instanceof IFramePresentation) {
                r2 = expandRect(presen, 35, 5);
            } else {
                r2 = expandRect(presen, 35, 35);
            }

            if (r2.contains(cx, cy)) {
                return false;
            }
        } else if (presentation instanceof IBinaryRelationPresentation) {
            IBinaryRelationPresentation brp;
            brp = (IBinaryRelationPresentation) presentation;

            if (presentation instanceof ILinkPresentation) {
                if (isNearOuterLine(brp, cx, cy, 35)) {
                    return false;
                }
            }

            if (isNearOuterLine(brp, cx, cy, 25)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 渡されたBinaryRelationPresentationの外形線と指定位置との距離が指定値以下かどうかを返します。
     */
    private boolean isNearOuterLine(IBinaryRelationPresentation brp,
            double cx,
            double cy,
            double distance) {
        Pnt2d[] op = brp.getOuterPoints();
        // A null point array, or one with fewer than two points, has no segment and so gives
        // false.
        if (op == null) {
            return false;
        }

        Line2d line;
        Pnt2d p0, p1;
        for (int i = 0; i < op.length - 1; i++) {
            p0 = op[i];
            p1 = op[i + 1];
            line = new Line2d(p0.x, p0.y, p1.x, p1.y);
            // Distance is measured to the segment, not the infinite line; for points (0,0),(10,0)
            // and a pointer at (15,3) it is about 5.83.
            if (line.ptSegDist(cx, cy) <= distance) {
                return true;
            }
        }

        return false;
    }

    /**
     * ライフラインの各部分とマウス位置を比較して、アイコンボタンを表示させる範囲であるかを確認します．
     */
    private boolean isInLifelineBounds(IClassifierRolePresentation presentation,
            double mx,
            double my,
            double buttonXSize,
            double buttonYSize) {
        // All four bounds are strict, so a point exactly on an edge is outside. With locX 100 and
        // size 5, x 95 and 105 fail while 96 passes.
        if (mx <= presentation.getLifelineLocX() - buttonXSize) {
            return false;
        } else if (mx >= presentation.getLifelineLocX() + buttonXSize) {
            return false;
        } else if (my <= presentation.getLifelineLocY() - buttonYSize) {
            return false;
        } else if (my >= presentation.getLifelineMaxY() + buttonYSize) {
            return false;
        }
        return true;
    }

    /**
     * IRectPresentation の Rectangle2d を指定領域分外側に拡張して返します。
     */
    private Rectangle2d expandRect(IRectPresentation inSource,
            double dx,
            double dy) {
        Rectangle2d r2 = inSource.getRect();
        double x = r2.getX();
        double y = r2.getY();
        double width = r2.getWidth();
        double height = r2.getHeight();
        // Grows by dx and dy on each side; rect (10,20,100,50) with 35 and 5 gives
        // (-25,15,170,60). Negative values shrink it.
        return new Rectangle2d(
                x - dx, y - dy, width + dx * 2, height + dy * 2);
    }

    private Map removeOverlappedActivations(MouseEvent event,
            Map candidates) {
        // アクティベーションのいずれか一つだけを活性にする
        // 複数のアクティベーションが重なり合っていた場合に、X軸方向に対し
        // 最小位置にあるもののボタンだけがアクティブになるようにする
        // また、ボタン位置がマウス位置より後ろの場合は、一つ下のアクティベーションのもの
        // を使用するようにする

        List remove = new ArrayList();
        IconButtonHost btn;
        IconButtonHost leftmostActivation = null;
        boolean overlapping = false;

        for (Map.Entry entry : (Set<Map.Entry>) candidates.entrySet()) {
            btn = (IconButtonHost) entry.getKey();
            if (!(btn instanceof ActivationView)) {
                continue;
            }

            IActivationPresentation cur = (IActivationPresentation) entry.getValue();
            // Only normal or gate activations compete; any other ActivationView candidate is
            // removed. Of the competing ones, the one with the smallest min x stays, a later one
            // winning a tie.
            if (cur.isNormalActivationPresentation() || ((ActivationPresentation) cur).isGatePresentation()) {
                if (leftmostActivation == null) {
                    leftmostActivation = btn;
                } else {
                    overlapping = true;
                    IActivationPresentation pres = (IActivationPresentation) candidates.get(leftmostActivation);
                    if (cur.getMinX() <= pres.getMinX()) {
                        remove.add(leftmostActivation);
                        leftmostActivation = btn;
                    } else {
                        remove.add(btn);
                    }
                }
            } else {
                remove.add(btn);
            }
        }

        // With two or more competing activations, a pointer at or right of the survivor's centre,
        // compared in view x, removes it too, so no activation remains a candidate.
        if (overlapping && event.getX() >= coordinateConverter.toViewX(((IActivationPresentation) candidates.get(leftmostActivation)).getCenterX())) {
            remove.add(leftmostActivation);
        }

        // Removal happens after the loop because removing during the entry-set iteration would
        // break it.
        for (IconButtonHost removed : (List<IconButtonHost>) remove) {
            candidates.remove(removed);
        }

        return candidates;
    }

    private Rectangle2d squareAround(double mx,
            double my,
            double hw) {
        // Builds a square of side 2·hw centred on the point; hw 0.5 gives a 1×1 square.
        return new Rectangle2d(mx - hw, my - hw, hw * 2, hw * 2);
    }
}
