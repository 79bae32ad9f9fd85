/*
 * Adds a region to a composite state in a state machine. execute takes the state set through
 * setCompositeState or from the first selected model, and asks the subclass through
 * isRegionAddable whether to go on. When the state is not yet orthogonal, it marks it orthogonal
 * and moves its existing subvertices into a first new region, then creates one more region. The
 * subclass's addRegion adds the matching presentation and ensureWellFormed checks the result. The
 * inherited useTransaction flag decides whether the command opens, commits and aborts its own
 * transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.BaseCommand;

public abstract class AddRegionCommand extends BaseCommand {

    private UCompositeState compositeState;

    /**
     * 直交状態を作成し、指定した複合状態の領域を追加させる。
     */
    @Override
    public void execute() {

        // Read before the try, so a missing current project is not caught by the handlers below.
        EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            if (compositeState == null) {
                Object[] srcs = AppContext.WindowContext.getCurrentDiagramView().getSelectedModels();
                if (srcs == null || srcs.length == 0) {
                    return;
                }
                // Only the first selected model is examined; the rest of the selection is ignored.
                if (!(srcs[0] instanceof ElementWrapper)) {
                    return;
                }
                IUPresentation pre = ((ElementWrapper) srcs[0]).getPresentation();
                if (!(pre instanceof ICompositeStatePresentation)) {
                    return;
                }
                compositeState = ((ICompositeStatePresentation) pre).getCompositeState();
            }
            
            // A state with no presentation is skipped, since its first presentation is what the
            // subclass checks and extends.
            if (compositeState == null || compositeState.getPresentations().isEmpty()) {
                return;
            }
            
            ICompositeStatePresentation pre = (ICompositeStatePresentation)
            compositeState.getPresentations().get(0);
            if (!this.isRegionAddable(pre)) {
                return;
            }
            
            try {
                if (useTransaction) {
                    store.beginTransaction();
                }
                
                SimpleCompositeState simpleState = (SimpleCompositeState)
                SimpleUmlUtil.getSimpleUml(compositeState);
                
                // 直交状態でなければ、領域を作成して既存のサブステートを退避させる。
                if (!compositeState.isOrthogonal()) {
                    simpleState.setOrthogonal(true);
                    // 接続点以外のサブステートを新しい領域へ移す。
                    UStateVertex[] subvertexes = (UStateVertex[]) compositeState.getSubvertexes(
                            false).toArray(new UStateVertex[0]);
                    // Example: a plain state with substates A and B and one connection point ends
                    // with A and B inside this first region, the connection point left on the
                    // state, and the second region created below.
                    UCompositeState sub = simpleState.createCompositeState(compositeState);
                    moveSubvertexes(subvertexes, sub);
                }

                // 新しく領域を追加
                simpleState.createCompositeState(compositeState);
                // プレゼンテーションを追加
                addRegion(pre);
                compositeState.ensureWellFormed();

                if (useTransaction) {
                    store.commitTransaction();
                }
            } catch (UMLSemanticsException ex) {
                ErrorReporter.showWarning("uml", ex.getMessage());
                if (useTransaction) {
                    store.abortTransaction();
                }
            } catch (BadTransactionException bte) {
                ErrorReporter.showException(bte);
                if (useTransaction) {
                    store.abortTransaction();
                }
            } catch (Exception ex) {
                if (useTransaction) {
                    store.abortTransaction();
                }
                // Rethrown to the outer handler, which reports it after the abort.
                throw ex;
            }
        } catch (Exception ex) {
            ErrorReporter.showException(ex);
        }
    }

    /**
     * 指定状態の下位ステートであるステート群を指定の複合状態へ移動させる。 接続点である擬似状態は除外される。
     * 
     * @param states
     *            下位ステート群
     * @param compositeState
     *            移動先複合状態
     */
    private void moveSubvertexes(UStateVertex[] states,
            UCompositeState compositeState) {
        // Each vertex is removed from its own current container, not from a fixed source, and then
        // added to the target region.
        for (int i = 0; i < states.length; i++) {
            if (states[i] instanceof UPseudostate) {
                if (((UPseudostate) states[i]).isConnectionPoint()) {
                    continue;
                }
            }
            ((SimpleCompositeState) SimpleUmlUtil
                    .getSimpleUml(states[i].getContainer()))
                    .removeSubvertex(states[i]);
            ((SimpleCompositeState) SimpleUmlUtil
                    .getSimpleUml(compositeState)).addSubvertex(states[i]);
        }
    }

    /**
     * 領域の追加が可能かを判定する。
     * 
     * @param pre
     *            新しく領域が追加される複合状態
     * @return 追加可能な場合 true。
     */
    protected abstract boolean isRegionAddable(ICompositeStatePresentation pre);

    /**
     * 領域を追加する。
     * 
     * @param pre
     *            新しく領域が追加される複合状態
     */
    protected abstract void addRegion(ICompositeStatePresentation pre);

    /**
     * @param state
     *            を compositeState に設定
     */
    public void setCompositeState(UCompositeState state) {
        // A state set here skips the selection lookup in execute.
        compositeState = state;
    }
}
