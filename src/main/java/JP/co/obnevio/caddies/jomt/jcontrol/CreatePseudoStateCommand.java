/*
 * Creates a pseudostate in the current project's entity store and places its presentation on a
 * diagram. Callers set the presentation and the diagram, and optionally the containing composite
 * state, name, label presentation and notify flag, then call execute. execute finds the containing
 * composite state from the presentation's location when needed and lets a subclass veto through
 * shouldProceed. It then calls createInStore, which wraps placeInDiagram in a transaction when
 * useTransaction is set. placeInDiagram asks the subclass for the model element, nests it in the
 * composite state, registers the presentation and fixes its size.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartRegionUtil;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlaneAwarePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.ActivityPartitionUtil;
import JP.co.obnevio.caddies.jomt.jutil.PresentationSizer;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import unnamed.BaseCommand;

/**
 * 疑似状態の生成を表すコマンドの抽象クラスです。
 */
public abstract class CreatePseudoStateCommand extends BaseCommand {

    /** 疑似状態プレゼンテーション */
    protected IPseudoStatePresentation pseudoStatePresentation;
    
    /** 
     * 配置対象となる図です。
     */
    protected UDiagram diagram;
    
    /** 通知の対象とするか */
    protected boolean notifyChanges = false;
    
    /**
     * コンテナとなる複合状態です。
     */
    protected UCompositeState compositeState;
    
    /**
     * 生成された疑似状態参照用です。
     */
    protected UPseudostate pseudoState;

    /** ラベルプレゼンテーション */
    private ILabelPresentation labelPresentation;

    /** 疑似状態の名前 */
    protected String name;

    /**
     * 生成された疑似状態を取得します。
     * 
     * @return 生成された疑似状態
     */
    public UPseudostate getPseudoState() {
        return pseudoState;
    }

    /**
     * ノードへの参照を提供する
     * Presentationをセットします。
     * 
     * @param pseudoStatePresentation 疑似状態プレゼンテーション
     */
    public void setPseudoStatePresentation(IPseudoStatePresentation pseudoStatePresentation) {
        this.pseudoStatePresentation = pseudoStatePresentation;
    }

    /**
     * 配置対象の図をセットします。
     * 
     * @param diagram 配置対象の図
     */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * 変更通知の対象とするか
     * 
     * @param notifyChanges
     */
    public void setNotifyChanges(boolean notifyChanges) {
        this.notifyChanges = notifyChanges;
    }

    /**
     * 配置対象となる複合状態をセットします。
     * このメソッドを使用した場合は、実行時には
     * 図の配置位置からの推測は行われず、このセットされたオブジェクト
     * がそのまま使用されます。
     * 
     * @param compositeState 配置対象となる複合状態
     */
    public void setCompositeState(UCompositeState compositeState) {
        this.compositeState = compositeState;
    }


    /**
     * 疑似状態の名前をセットします。
     * 
     * @param name 名前
     */
    public void setName(String name) {
    	this.name = name;
    }

    /**
     * このコマンドを実行します。
     * 
     * 疑似状態をモデルへ追加します。
     */
    @Override
    public void execute() {
        JomtEntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            // A missing presentation, store or diagram ends the command silently, without setting
            // any result.
            if (pseudoStatePresentation == null || doc == null || diagram == null) {
                return;
            }
            
            // For an activity diagram whose presentation is swimlane-independent, no container
            // lookup is done and compositeState keeps whatever the caller set. In every other case
            // the lookup runs, but only when no composite state was set.
            if ((diagram instanceof UActivityDiagram)
                    && pseudoStatePresentation instanceof SwimlaneAwarePresentation
                    && (((SwimlaneAwarePresentation) pseudoStatePresentation).isSwimlaneIndependent())) {
                // レーンは考慮に入れない
            } else {
                if (compositeState == null) {
                    // The cast requires the diagram to be a UStateChartDiagram. Otherwise the
                    // ClassCastException is caught below, reported, and the result is set to 1.
                    compositeState = findCompositeState(
                        (UStateChartDiagram) diagram, pseudoStatePresentation.getLocation());
                }
            }

            if (! shouldProceed()) {
                return;
            }
            
            // The result is set to 0 before createInStore runs. createInStore overwrites it with 1
            // on the failures it handles, so 0 remains only when placement completes.
            setResult(0);
            createInStore(doc);
        } catch (Exception e) {
            // Any exception not handled inside createInStore ends here, including runtime ones
            // from the lookup. It is reported and the result becomes 1.
            ErrorReporter.showException(e);
            setResult(1);
        }
    }

    /**
     * コンテナになるコンポジットステートを探して作成
     * 
     * @param location
     * @return コンテナとなるコンポジットステート
     */
    protected UCompositeState findCompositeState(UStateChartDiagram diagram, Pnt2d location) {
        // Delegates the lookup at the given point to StateChartRegionUtil. Subclasses may override
        // this to choose the container differently.
        return StateChartRegionUtil.findCompositeStateAt(diagram, location, false);
    }

    /**
     * 処理をすすめるか否か。
     * 派生クラスが拡張して使用します。
     * 
     * @return 処理を進める場合はtrue、それ以外の場合はfalse
     */
    protected boolean shouldProceed() {
        // Default hook that never vetoes; subclasses return false to stop before anything is
        // written to the store.
        return true;
    }

    /**
     * エンティティストアに、配置対象の疑似状態を追加します。
     */
    protected void createInStore(EntityStore store) {
        try {
            // useTransaction comes from BaseCommand. When it is false, this method neither begins,
            // commits nor aborts, and the caller owns the transaction.
            if (useTransaction) {
                store.beginTransaction();
            }
            
            placeInDiagram(store);
            
            if (useTransaction) {
                store.commitTransaction();
            }

            // シェイププロパティコントローラに通知
            if (AppContext.ShapePropertyWriter != null) {
                AppContext.ShapePropertyWriter.update(notifyChanges);
            }

        } catch (UMLSemanticsException e) {
            ErrorReporter.showMessage("uml", e.getMessage());
            if (useTransaction) {
                store.abortTransaction();
            }
            setResult(1);
        } catch (BadTransactionException e) {
            ErrorReporter.showException(e);
            if (useTransaction) {
                store.abortTransaction();
            }
            setResult(1);
        } catch (IllegalModelTypeException e) {
            ErrorReporter.showException(e);
            if (useTransaction) {
                store.abortTransaction();
            }
            setResult(1);
        }
    }

    /**
     * ストアに保存されている図に対して疑似状態を配置します。
     * 
     * @param store ストア
     * @throws IllegalModelTypeException
     */
    public void placeInDiagram(EntityStore store) throws IllegalModelTypeException {
        SimpleStateChartDiagram simpleDiagram = new SimpleStateChartDiagram(store, diagram);
        // Stored in the field so getPseudoState returns the new element once execution finishes.
        pseudoState = createModelElement(store);
        // The new pseudostate becomes a subvertex of the composite state chosen or set in execute.
        SimpleCompositeState scState = new SimpleCompositeState(store, compositeState);
        scState.addSubvertex(pseudoState);

        // ラベルをアサインします。
        applyLabel(labelPresentation);

        // 担当パーティションを設定します。
        if (diagram instanceof UActivityDiagram &&
            (!(pseudoStatePresentation instanceof SwimlaneAwarePresentation) ||
             !((SwimlaneAwarePresentation) pseudoStatePresentation).isSwimlaneIndependent())) {

            ActivityPartitionUtil.assignPartition(store, (UActivityDiagram)diagram, pseudoState, pseudoStatePresentation);
        }

        // プレゼンテーションを登録します。
        store.add(pseudoStatePresentation);
        simpleDiagram.addPresentation(pseudoStatePresentation, pseudoState);
        pseudoStatePresentation.setBodyColorWithDefault();
        
        // The well-formedness check runs only after the element is nested, labelled and bound to
        // its presentation.
        pseudoState.ensureWellFormed();

        // サイズを確定します。
        adjustSize();
        
        // Runs after adjustSize, so the container is resized around the pseudostate's final width
        // and height.
        if (shouldResizeContainer()) {
            pseudoStatePresentation.resizeContainer();
        }
    }

    /**
     * 派生クラスでラベルを適用します。
     */
    protected void applyLabel(ILabelPresentation label) {
    }

    /**
     * Hook that subclasses may override to stop placeInDiagram from resizing the container; the
     * default allows it.
     */
    protected boolean shouldResizeContainer() {
        return true;
    }

    /**
     * Both branches end with auto-resize switched off. The size found here therefore stays fixed
     * during later edits.
     */
    protected void adjustSize() {
        PresentationSizer sizeCalculator = new PresentationSizer(pseudoStatePresentation);
        // A fixed size from PresentationSizer is applied directly. Otherwise auto-resize is
        // switched on just long enough for resize to compute a size, then switched off.
        if (sizeCalculator.isFixedSize()) {
            // 求めたサイズを固定で設定します。
            pseudoStatePresentation.setAutoResize(false);
            pseudoStatePresentation.setWidth(sizeCalculator.getWidth());
            pseudoStatePresentation.setHeight(sizeCalculator.getHeight());
        } else {
            // 自動リサイズでサイズを決めてから固定します。
            pseudoStatePresentation.setAutoResize(true);
            pseudoStatePresentation.resize();
            pseudoStatePresentation.setAutoResize(false);
        }
    }

    /**
     * 具体的な疑似状態モデルの作成を行います。
     * 継承先でオーバライドして作成を行います。
     */
    protected abstract UPseudostate createModelElement(EntityStore store);

    /**
     * ラベルプレゼンテーションをセットします。
     * 
     * @param labelPresentation
     */
    public void setLabelPresentation(ILabelPresentation labelPresentation) {
        this.labelPresentation = labelPresentation;
    }
}
