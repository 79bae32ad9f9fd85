/*
 * Adds a rectangle presentation that has no model element to a diagram in the current project's
 * store. The work runs inside a transaction when useTransaction is set. Failures are reported to
 * the user and recorded in two flags that callers can query afterwards. A transaction failure sets
 * transactionFailed; an unexpected exception sets unexpectedFailure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import unnamed.BaseCommand;

/**
 * 矩形のプレゼンテーションを生成するコマンドです。
 */
public class CreateRectCommand extends BaseCommand {
    private IRectPresentation rectPresentation;

    private UDiagram diagram;
    private boolean notifyChanges = false;
    private boolean transactionFailed = false;
    private boolean unexpectedFailure = false;

    /**
     * 矩形のプレゼンテーションをセットします。
     * 
     * @param to 矩形のプレゼンテーション
     */
    public void setRectPresentation(IRectPresentation to) {
        rectPresentation = to;
    }

    /**
     * 配置される図をセットします。
     * 
     * @param to 配置される図
     */
    public void setDiagram(UDiagram to) {
        diagram = to;
    }

    /**
     * 図の変更イベント通知対象とするか
     * @param notify
     */
    public void setNotifyChanges(boolean notify) {
        notifyChanges = notify;
    }

    /**
     * 矩形のプレゼンテーションを図に追加します。
     */
    @Override
    public void execute() {
        try {
            EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
            // Without a presentation, store or diagram the command returns silently and neither
            // failure flag is set.
            if (rectPresentation == null || doc == null || diagram == null) {
                return;
            }
            try {
                if (useTransaction) {
                    doc.beginTransaction();
                }

                SimpleDiagram simple = new SimpleDiagram(doc, diagram);
                doc.add(rectPresentation);
                // The presentation is bound to a null model, so the rectangle represents no model
                // element.
                simple.addPresentation(rectPresentation, null);

                if (useTransaction) {
                    doc.commitTransaction();
                }

                // 変更通知
                if (AppContext.ShapePropertyWriter != null) {
                    // Notification happens only after a successful commit.
                    AppContext.ShapePropertyWriter.update(notifyChanges);
                }
            } catch (UMLSemanticsException e) {
                ErrorReporter.showMessage("uml", e.getMessage());
                if (useTransaction) {
                    doc.abortTransaction();
                }
            } catch (BadTransactionException e) {
                ErrorReporter.showException(e);
                if (useTransaction) {
                    doc.abortTransaction();
                }
                transactionFailed = true;
            } catch (IllegalModelTypeException e) {
                ErrorReporter.showException(e);
                if (useTransaction) {
                    doc.abortTransaction();
                }
            } catch (Exception e) {
                if (useTransaction) {
                    doc.abortTransaction();
                }
                throw e;
            }
        } catch (Exception e) {
            ErrorReporter.showException(e);
            unexpectedFailure = true;
        }
    }

    /**
     * Neither flag is ever reset to false, so reusing an instance keeps a failure recorded from an
     * earlier run.
     */
    public boolean isTransactionFailed() {
		return transactionFailed;
	}
    
    public boolean isUnexpectedFailure() {
		return unexpectedFailure;
	}
}
