/*
 * Deletes one region of a composite state, chosen by index, through the state's
 * SimpleCompositeState wrapper. The index comes from setArgumentString. The state comes from
 * setCompositeState or, when none is set, from the diagram selection if exactly one
 * composite-state presentation is selected. The removal is wrapped in a transaction on the current
 * project's store unless useTransaction is off. Every exception aborts that transaction and is
 * shown to the user rather than thrown out of execute.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.BaseCommand;

/**
 * 複合状態の選択領域を削除するコマンドです。
 *
 */
public class DeleteRegionCommand extends BaseCommand {
    /** リージョンがあるステートです。 */
    private UCompositeState compositeState;

    /** 削除するリージョンのインデックスです。 */
    private int regionIndex = -1;

    /**
     * リージョンのインデックスをセットします。
     * 
     * @param arg
     *            削除するリージョンのインデックス
     */
    @Override
    public void setArgumentString(String arg) {
        // An argument that is not an integer leaves the previous index unchanged. If no value was
        // ever set, the index stays -1 and execute returns at once.
        try {
            regionIndex = Integer.parseInt(arg);
        } catch (NumberFormatException ex) {
            // nop
        }
    }

    /**
     * 複合状態をセットします。
     * 
     * @param state
     *            削除するリージョンがある複合状態
     */
    public void setCompositeState(UCompositeState state) {
        compositeState = state;
    }

    /**
     * コマンドを実行します。
     */
    @Override
    public void execute() {
        try {
            
            if (regionIndex == -1) {
                return;
            }

            // The selection fallback applies only when no state was set. No view, several selected
            // items or a selection that is not a composite state leave the state null, and nothing
            // is removed.
            if (compositeState == null) {
                DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
                if (view != null) {
                    UPresentation[] presens = view.getSelectedPresentations();
                    if (presens != null && presens.length == 1
                            && presens[0] instanceof ICompositeStatePresentation) {
                        compositeState = (UCompositeState) presens[0]
                                .getModel();
                    }

                }
            }

            if (compositeState != null) {
                // トランザクションの取得
                EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
                // The index is passed to removeRegion as given. A UMLSemanticsException from the
                // removal is shown as a UML message instead of an exception dialog.
                try {
                    // トランザクションを開始
                    if (useTransaction) {
                        doc.beginTransaction();
                    }
                    ((SimpleCompositeState) SimpleUmlUtil.getSimpleUml(compositeState)).removeRegion(regionIndex);
                    // トランザクションを終了
                    if (useTransaction) {
                        doc.commitTransaction();
                    }
                } catch (UMLSemanticsException ecp) {
                    ErrorReporter.showMessage("uml", ecp.getMessage());
                    // ロールバック
                    if (useTransaction) {
                        doc.abortTransaction();
                    }
                } catch (BadTransactionException btex) {
                    ErrorReporter.showException(btex);
                    // ロールバック
                    if (useTransaction) {
                        doc.abortTransaction();
                    }
                } catch (Exception e) {
                    if (useTransaction) {
                        doc.abortTransaction();
                    }
                    // Any other exception is rethrown after the rollback, so the outer catch
                    // reports it.
                    throw e;
                }
            }
        } catch (Exception ex) {
            ErrorReporter.showException(ex);
        }
    }
}
