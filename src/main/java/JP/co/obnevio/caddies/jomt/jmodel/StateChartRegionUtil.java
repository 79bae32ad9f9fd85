/*
 * Finds which composite state, region or submachine state of a statechart diagram lies under a
 * given point. Each finder scans the diagram's presentations and keeps the one that contains the
 * point and has the lowest getDepth() value. resolveRegionState then maps that presentation to the
 * region under the point or to its composite state. If no presentation matched, it falls back to
 * the state machine's top state. collectPresentationModels and collectSubvertexes turn a list of
 * presentations into the models they show plus every nested subvertex, so that whole subtrees can
 * be excluded from a search.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ステートチャート・コンテキストのユーティリティクラスです。
 *
 */
public class StateChartRegionUtil {

    /**
     * ステートチャート・コンテキストのユーティリティクラスを構築します。
     */
    protected StateChartRegionUtil() {
    }

    /**
     * 指定されたステートチャート図と座標にある最も親のコンポジット状態を返します。
     * returnOuterState が true の場合は、リージョンではなくコンポジット状態そのものが返ります。
     *
     * @param chartDgm ステートチャート図
     * @param pnt 検索を開始するとき座標
     * @param exclude 除外された UIElement のリスト
     * @param isContainSubmachine サブマシン状態を含むかどうか
     * @param returnOuterState コンポジット状態そのものを返す場合は true 、そうでない場合は false
     * @return 親のコンポジット状態
     */
    public static UCompositeState findCompositeStateAt(UStateChartDiagram chartDgm, Pnt2d pnt, List exclude, boolean isContainSubmachine, boolean returnOuterState) {
        ICompositeStatePresentation parentPres = null;
        // Starting at Integer.MAX_VALUE lets the first containing presentation always win. Because
        // the comparison is strict, a later presentation with an equal depth never replaces an
        // earlier one.
        int depth = Integer.MAX_VALUE;
        List pres = chartDgm.getPresentations();
        for (Iterator i = pres.iterator(); i.hasNext();) {
            Object obj = i.next();
            // Here the exclusion list is matched against the presentation objects themselves,
            // whereas findTopCompositeStateAt matches against their models.
            if (exclude != null && exclude.contains(obj)) continue;
            if (!(obj instanceof ICompositeStatePresentation)) {
                continue;
            } else {
                // Submachine presentations also implement the composite interface, so they are
                // dropped here unless the caller asked for them.
                if (obj instanceof ISubmachineStatePresentation && !isContainSubmachine) continue;
            }
            ICompositeStatePresentation o = (ICompositeStatePresentation)obj;
            if (o.getRect().contains(pnt) && (depth > o.getDepth())){
                parentPres = o;
                depth = parentPres.getDepth();
            }
        }

        // With returnOuterState, a match is returned as the whole composite state without looking
        // at its regions. Without a match, control still reaches resolveRegionState, which yields
        // the top state.
        if(returnOuterState && parentPres != null){
            return (UCompositeState)parentPres.getModel();
        }

        return resolveRegionState(chartDgm, pnt, parentPres);
    }

    /**
     * 指定されたステートチャート図と座標にあるサブマシン状態を返します。
     *
     * @param chartDgm ステートチャート図
     * @param pnt 検索を開始するとき座標
     * @param exclude 除外された UIElement のリスト
     * @return 親のサブマシン状態
     */
    public static USubmachineState findSubmachineStateAt(UStateChartDiagram chartDgm, List exclude, Pnt2d pnt) {
        IStatePresentation parentPres = null;
        int depth = Integer.MAX_VALUE;
        List pres = chartDgm.getPresentations();
        for (Iterator i = pres.iterator(); i.hasNext();) {
            Object obj = i.next();
            if (exclude != null && exclude.contains(obj)) continue;
            if (!(obj instanceof ISubmachineStatePresentation)) continue;
            IStatePresentation o = (IStatePresentation)obj;
            if (o.getRect().contains(pnt) && (depth > o.getDepth())){
                parentPres = o;
                depth = o.getDepth();
            }
        }
        // Unlike the composite lookups, this returns null when no submachine contains the point,
        // rather than falling back to the top state.
        if (parentPres == null) return null;
        return (USubmachineState)parentPres.getModel();
    }

    /**
     * 指定されたステートチャート図と座標にある最も親のコンポジット状態を返します。
     *
     * @param chartDgm ステートチャート図
     * @param pnt 検索を開始するとき座標
     * @param isContainSubmachine サブマシン状態を含むかどうか
     * @return 親のコンポジット状態
     */
    public static UCompositeState findCompositeStateAt(UStateChartDiagram chartDgm, Pnt2d pnt, boolean isContainSubmachine) {
        return findCompositeStateAt(chartDgm, pnt, null, isContainSubmachine, false);
    }

    /**
     * 指定されたステートチャート図と座標にある最も親のコンポジット状態を返します。
     *
     * @param chartDgm ステートチャート図
     * @param pnt 検索を開始するとき座標
     * @return 親のコンポジット状態
     */
    public static UCompositeState findCompositeStateAt(UStateChartDiagram chartDgm, Pnt2d pnt) {
        return findCompositeStateAt(chartDgm, pnt, null, false, false);
    }

    /**
     * 指定されたステートチャート図と座標にある最も親のコンポジット状態を返します。
     * サブマシン状態は検索されません。
     *
     * @param chartDgm ステートチャート図
     * @param exclude 無視する要素
     * @param createPnt 検索を開始するとき座標
     * @return 親のコンポジット状態
     */
    public static UCompositeState findTopCompositeStateAt(UStateChartDiagram chartDgm, List exclude, Pnt2d createPnt) {
        //コンポジット状態の Presentation を検索
        ICompositeStatePresentation parentPresentation = null;
        int depth = Integer.MAX_VALUE;
        // The presentations come from the window context's current diagram; chartDgm is only
        // passed on to resolveRegionState for its top-state fallback.
        Iterator it = WindowContext.getInstance().getCurrentDiagram().getPresentations().iterator();
        List modelList = null;
        if(exclude!= null){
            // The excluded presentations become a list of models that includes all nested
            // subvertices, so states inside an excluded composite are skipped as well.
            modelList = collectPresentationModels(exclude);
        }
        for (; it.hasNext();) {
            Object obj = it.next();
            if (obj instanceof ICompositeStatePresentation && !(obj instanceof ISubmachineStatePresentation)){
                ICompositeStatePresentation compositeStatePresentation = (ICompositeStatePresentation)obj;

                // Matching is by model, so any presentation of an excluded state is ignored.
                if(modelList != null && modelList.contains(compositeStatePresentation.getModel()))continue;

                if (compositeStatePresentation != null
                        && compositeStatePresentation.getRect().contains(createPnt)
                        && depth > compositeStatePresentation.getDepth()){
                    parentPresentation = compositeStatePresentation;
                    depth = parentPresentation.getDepth();
                }
            }
        }
        return resolveRegionState(chartDgm, createPnt, parentPresentation);
    }

    // 非公開のメソッド。
    private static UCompositeState resolveRegionState(UStateChartDiagram chartDgm, Pnt2d pnt, ICompositeStatePresentation parentPresentation){
        // Passes false, so a point inside the composite but outside every region bounds yields the
        // composite state itself.
        return resolveRegionState(chartDgm, pnt, parentPresentation, false);
    }

    // flag が true の場合、座標がどのリージョンにも含まれなければ最後のリージョンを返す
    public static UCompositeState resolveRegionState(UStateChartDiagram chartDgm, Pnt2d pnt, ICompositeStatePresentation parentPresentation, boolean flag){
        // No containing presentation means the point is on the diagram background, so the state
        // machine's top state is the parent.
        if(parentPresentation == null){
            return (UCompositeState)chartDgm.getStateMachine().getTop();
        }
        int size = 0;
        // Horizontal regions are tried first; vertical regions are only consulted when there is at
        // most one horizontal region, and a single region in both directions yields the composite
        // state. For example, with three horizontal regions and the point in the bounds of index
        // 1, region 1 is returned. If the point misses all three, flag selects region 2; otherwise
        // the composite state is returned.
        if ((size = parentPresentation.getHorizontalRegionSize()) > 1){
            for (int i = 0; i < size; i++){
                if (parentPresentation.getRegionBoundsRect(i).contains(pnt)){
                    return parentPresentation.getHorizontalRegion(i);
                }
            }

            if(flag){
                return parentPresentation.getHorizontalRegion(size - 1);
            }else{
            return parentPresentation.getCompositeState();
        }
        } else if ((size = parentPresentation.getVerticalRegionSize()) > 1){
            for (int i = 0; i < size; i++){
                // getRegionBoundsRect is indexed the same way for both orientations; the
                // orientation only decides which getter supplies the region.
                if (parentPresentation.getRegionBoundsRect(i).contains(pnt)){
                    return parentPresentation.getVerticalRegion(i);
                }
            }

            if(flag){
                return parentPresentation.getVerticalRegion(size - 1);
            }else{
            return parentPresentation.getCompositeState();
        }
        } else{
            return parentPresentation.getCompositeState();
        }
    }

    /**
     * A null list gives an empty list. Entries that are not state-vertex presentations are
     * ignored. Duplicates can occur when both a composite and one of its children are in the
     * input; the callers only use contains on the result.
     */
    public static List collectPresentationModels(List list){
        List arrayList = new ArrayList();
        if(list == null) return arrayList;
        Iterator it = list.iterator();
        while (it.hasNext()){
            Object obj = it.next();
            if(!(obj instanceof IStateVertexPresentation)) continue;
            IStateVertexPresentation statePres = (IStateVertexPresentation)obj;
            arrayList.add(statePres.getModel());
            if(statePres instanceof ICompositeStatePresentation){
                arrayList.addAll(collectSubvertexes((UCompositeState)statePres.getModel()));
            }
        }
        return arrayList;
    }

    /**
     * The direct subvertices are added first, then each composite child's descendants are
     * appended. For example, A holding composite B and state C, with D inside B, gives [B, C, D].
     */
    public static List collectSubvertexes(UCompositeState compositeState){
        List subVertexList = compositeState.getSubvertexes();
        Iterator it = subVertexList.iterator();
        List arrayList = new ArrayList();
        arrayList.addAll(subVertexList);
        while (it.hasNext()){
            Object obj = it.next();
            if(!(obj instanceof UStateVertex)) continue;
            if(obj instanceof UCompositeState){
                List list = collectSubvertexes((UCompositeState)obj);
                if(list != null){
                    arrayList.addAll(list);
                }
            }
        }
        return arrayList;
    }
}
