/*
 * Adjusts space on a sequence diagram by choosing which presentations move when a gap is opened or
 * closed, and by supplying the command that applies it. adjustOuterPointsAndLines builds an axis
 * vector for each lifeline inside the rectangle. collectMovingPresentations gathers in-range
 * presentations except frames and time constraints, and adds the ones PresentationUtil says move
 * together. It then prunes items whose anchors are not all moving, with different rules for
 * horizontal and vertical moves. createCommand returns an AdjustSequenceDiagramSpaceCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.AdjustSequenceDiagramSpaceCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.AdjustSpaceCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITimeConstraintPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class AdjustSequenceDiagramSpaceMode extends AdjustSpaceMode {

    /*-----------------------------------------------------------------------*
     * protected methods
     *-----------------------------------------------------------------------*/
    
    /**
     * 矩形内部にあるライフラインの軸ベクトルを作成する.<br>
     * @param insiders 矩形内部にあるプレゼンテーションリスト
     * @param outsiders 矩形外部にあるプレゼンテーションリスト
     * @param p 基点
     * @param v 移動量
     */
    @Override
    protected void adjustOuterPointsAndLines(
            final Collection insiders,
            final Collection outsiders,
            final Pnt2d p, final Vec2d v) {
        
        // 内部プレゼンテーションをなめる
        for (Iterator i = insiders.iterator(); i.hasNext();) {
            IJomtPresentation jp = (IJomtPresentation)i.next();
            
            // ライフラインなら処理する
            if (jp instanceof IClassifierRolePresentation) {
            	// Only lifelines inside the rectangle get an axis; outsiders, p and v play no part
            	// here.
            	final IClassifierRolePresentation classifierRole =
                    (IClassifierRolePresentation)jp;
                // The axis runs from the lifeline location s down to t = (centerX, lifelineMaxY);
                // with center x 100 and max y 500, t is (100, 500).
                final Pnt2d s = classifierRole.getLifelineLocation();
                
                // max y
                final Pnt2d t = new Pnt2d(
                        classifierRole.getCenterX(),
                        classifierRole.getLifelineMaxY());
                this.createAxisVector  (s , t);
            }
        }
    }

    /**
     * 初期移動リストを生成する (template method).<br>
     * @param p 基点
     * @param v 移動量
     * @return 移動リスト
     */
    @Override
    protected Collection collectMovingPresentations(
            final Pnt2d p, final Vec2d v) {
        final Collection list = new HashSet();
        
        // A null move vector gives an empty set, so nothing moves.
        if(v == null){
            return list;
        }
        
        final List presentations = super.getDiagram().getPresentations();
        IJomtPresentation insider;
        
        for (int i = 0, size = presentations.size(); i < size; i++) {
            // Every presentation on the diagram is cast to IJomtPresentation; any other type would
            // throw ClassCastException.
            insider = (IJomtPresentation)presentations.get(i);
            
            // 時間制約、フレームは処理しない
            if (insider instanceof IFramePresentation) {
                continue;
            }
            if (insider instanceof ITimeConstraintPresentation) {
                continue;
            }
            
            // 選択範囲内に入っているプレゼンテーションのみ処理する
            if (this.isInRange(insider, p, v)) {
                list.add(insider);
                
                // 縦移動のときには Create メッセージのアクティベーションを
                // 強制移動する
                if ( (0 != v.getY())
                        && ( insider instanceof IMessagePresentation)
                        && ( (IMessagePresentation)insider)
                                .isCreateMsgPresentation()) {
                    list.add(
                            ((IActivationPresentation)
                                        (((IMessagePresentation)insider)
                                    .getTargetPresentation()))
                                    .getFather());
                }
            }
        }

        // 依存関連のあるプレゼンテーションを取得する
        IJomtPresentation[] inputArray = (IJomtPresentation[])list.toArray(
                new IJomtPresentation[0]);
        // The collected set goes in as an array, and the returned collection is what the later
        // passes prune.
        final Collection result = PresentationUtil.addRelationsMoveTogether(
                inputArray);

        // The loop walks a snapshot array, so removing entries from result during the pass does
        // not disturb the iteration.
        IJomtPresentation[] array = (IJomtPresentation[])result.toArray(
                new IJomtPresentation[0]);
        for (int i = 0, size = array.length; i < size; i++) {
            IJomtPresentation jp = array[i];
            // A non-message path such as a link stays only if all of its servers are also moving.
            if ( (jp instanceof IPathPresentation)
                    && !(jp instanceof IMessagePresentation)
                    && !(result.containsAll(
                            ((IPathPresentation)jp).getServers()))) {

                // Link/Generalization/Realize などのなかで、
                // ServerRole が選択されていないものは対象外
                result.remove(jp);
            } else if (0 != v.getX()) {

                // 横移動
                if (jp.getModel() instanceof UInteractionFragment) {

                    // 対象ライフラインのいずれかが移動対象外の場合は対象外
                    Iterator it = ((UInteractionFragment)
                            jp.getModel()).getCovereds().iterator();

                    // On a horizontal move, a fragment stays only if the first presentation of
                    // every covered role is moving; a fragment covering A and B with only A moving
                    // is dropped.
                    boolean isIncludeFragment = true;
                    while (it.hasNext()) {
                        Object lifeline = ((UClassifierRole)it.next()).
                                getPresentations().get(0);
                        if (!result.contains(lifeline)) {
                            isIncludeFragment = false;
                            break;
                        }
                    }
                    if (!isIncludeFragment) {
                        result.remove(jp);
                    }
                } else if (jp instanceof IActivationPresentation) {
                    final ILabelPresentation father =
                        ((IActivationPresentation)jp).getFather();
                    // An activation with no father is kept; one whose father is not moving is
                    // dropped.
                    if (father != null && !result.contains(father)) {
                        result.remove(jp);
                    }
                }
            } else {
                // 縦移動
                if ( (0 != v.getY())
                        && (jp instanceof IActivationPresentation)) {
                    // This branch runs when the x offset is zero; an activation with no incoming
                    // messages is kept.
                    final IActivationPresentation activation =
                        (IActivationPresentation)jp;
                    if (!(activation.getAllIncomeMessages().isEmpty())) {
                        // An activation with incoming messages stays only if every one of them is
                        // moving.
                        if (!result.containsAll(
                                activation.getAllIncomeMessages())) {
                            result.remove(jp);
                        }
                    }
                }
            }
        }
        
        // 最後に server を持つ path を処理しておく
        array = (IJomtPresentation[])result.toArray(new IJomtPresentation[0]);
        // The earlier pass may have removed servers after their paths were checked, so the path
        // test runs once more on what is left.
        for (int i = 0, size = array.length; i < size; i++) {
            IJomtPresentation jp = array[i];
            if ( (jp instanceof IPathPresentation)
                    && !(jp instanceof IMessagePresentation)
                    && !(result.containsAll(
                            ((IPathPresentation)jp).getServers()))) {

                // Link/Generalization/Realize などのなかで、
                // ServerRole が選択されていないものは対象外
                result.remove(jp);
            }
        }
        
        return result;
    }
    
    
    /**
     * コマンド(create側)を生成する (template method).<br>
     * @return コマンド
     */
    @Override
    protected AdjustSpaceCommand createCommand() {
        // The create-side command that applies the collected movement to the sequence diagram.
        return new AdjustSequenceDiagramSpaceCommand();
    }
}
