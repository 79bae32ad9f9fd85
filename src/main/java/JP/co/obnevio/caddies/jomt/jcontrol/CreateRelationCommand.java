/*
 * Base class for commands that create a binary relation. A subclass supplies the model element
 * through createModelElement, and this class adds presentation placement, layout, the
 * well-formedness check and transaction and error handling. Callers set the presentations,
 * diagram, optional explicit models, name and flags, then call execute. execute checks
 * shouldExecute, optionally wraps createInStore in a transaction, notifies the property writer and
 * records a result code along with failure flags. createRelationDetached creates only the model
 * element, with no presentation and no transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RelationLayoutUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.ModelElementUtil;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import unnamed.BaseCommand;

/**
 * 二項関連（コネクタ関係）を生成するユーザアクションを表します。
 */
abstract public class CreateRelationCommand extends BaseCommand {

    /**
     * 関連のプレゼンテーションです。
     */
    protected IBinaryRelationPresentation relationPresentation = null;

    /**
     * 関連のモデルです。
     */
    protected UModelElement relationModel = null;

    /**
     * 始点のプレゼンテーションです。
     */
    protected IJomtPresentation sourcePresentation;

    /**
     * 終点のプレゼンテーションです。
     */
    protected IJomtPresentation targetPresentation;

    /**
     * 始点のモデルです。
     */
    protected UModelElement sourceModel;

    /**
     * 終点のモデルです。
     */
    protected UModelElement targetModel;

    /**
     * 使用される場合のオブジェクト名です。
     */
    protected String name = null;

    /**
     * 配置対象となる図です。
     */
    protected UDiagram diagram;

    /**
     * トランザクションの使用有無を設定します。
     */
    protected boolean transactional = true;

    /**
     * 図の更新通知を対象とするか。
     */
    protected boolean notifyChanges = false;

    /**
     * トランザクションを開始するか設定します。
     */
    protected boolean beginTransaction = true;

    /**
     * トランザクションをコミットするか設定します。
     */
    protected boolean commitTransaction = true;

    /**
     * 生成されたUMLElementを持ちます。
     */
    protected UModelElement createdElement;
    /**
     * Holds the element returned by createModelElement during createInStore or
     * createRelationDetached.
     */
    protected UModelElement resultElement;

    /**
     * トランザクション失敗時は true となります。
     */
    protected boolean transactionFailed = false;
    
    /**
     * トランザクション失敗以外の理由で失敗したときに true となります。
     */
    protected boolean unexpectedFailure = false;
    

    /**
     * 作成されたモデル要素を取得します。
     * @return UMLElement
     */
    public UModelElement getResultElement() {
        return resultElement;
    }

    /**
     * 作成されたモデル要素を取得します。
     *
     * @return UMLElement
     */
    public UModelElement getCreatedElement() {
        return this.createdElement;
    }

    /**
     * トランザクションの開始を実行にするか設定します。
     * @param value trueの場合には開始を行う
     */
    public void setBeginTransaction(boolean value) {
        this.beginTransaction = value;
    }

    /**
     * トランザクションを使用するか設定します。
     * @param value trueの場合にはトランザクションを使用します。
     */
    public void setTransactional(boolean value) {
        transactional = value;
    }

    /**
     * 配置対象の図をセットします。
     * @param d 配置対象の図
     */
    public void setDiagram(UDiagram d) {
        diagram = d;
    }

    /**
     * 生成される関連のプレゼンテーションをセットします。
     * @param value 生成される関連のプレゼンテーション
     */
    public void setRelationPresentation(IBinaryRelationPresentation value) {
        relationPresentation = value;
    }

    /**
     * 生成される関連のプレゼンテーションを取得します。
     * @return 生成される関連のプレゼンテーション
     */
    public IBinaryRelationPresentation getRelationPresentation() {
        return relationPresentation;
    }

    /**
     * 始点となるプレゼンテーションをセットします。
     * @param source 始点となるプレゼンテーション
     */
    public void setSourcePresentation(IJomtPresentation source) {
        sourcePresentation = source;
    }

    /**
     * 終点となるプレゼンテーションをセットします。
     * @param target 終点となるプレゼンテーション
     */
    public void setTargetPresentation(IJomtPresentation target) {
        targetPresentation = target;
    }

    /**
     * 変更通知の対象とするか
     * @param notify
     */
    public void setNotifyChanges(boolean notify) {
        notifyChanges = notify;
    }

    /**
     * 実行メソッドです。
     * このメソッドは、実行の前提条件を満たしているか確認し、
     * トランザクション内で実際の生成メソッドを呼び出します。
     *
     * @see #shouldExecute()
     */
    @Override
    public void execute() {
        EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            // A subclass can refuse here, before any transaction begins or any element is created.
            if (!shouldExecute()) {
                return;
            }

            try {
                if (transactional) {
                    store.beginTransaction();
                }
                createInStore(store);
                if (transactional) {
                    store.commitTransaction();
                }

                // 変更通知コントローラに継ぐ
                if (AppContext.ShapePropertyWriter != null) {
                    AppContext.ShapePropertyWriter.update(notifyChanges);
                }
                // The result is set to 0 only after the commit and notification succeed.
                setResult(0);
            } catch (BadTransactionException e) {
            	ErrorReporter.showException(e);
                if (transactional) {
                    createdElement = null;
                    store.abortTransaction();
                }
                transactionFailed = true;
                setResult(1);
            } catch (IllegalModelTypeException e) {
           		ErrorReporter.showException(e);
                if (transactional) {
                    createdElement = null;
                    store.abortTransaction();
                }
                setResult(1);
            } catch (UMLSemanticsException e) {
                ErrorReporter.showMessage("uml", e.getMessage());
                if (transactional) {
                    createdElement = null;
                    store.abortTransaction();
                }
                setResult(1);
            } catch (ERException e) {
                ErrorReporter.showMessage("er", e.getMessage());
                if (transactional) {
                    createdElement = null;
                    store.abortTransaction();
                }
                setResult(1);
            } catch (Exception e) {
                if (transactional) {
                    createdElement = null;
                    store.abortTransaction();
                }
                throw e;
            } finally {
                // シェイププロパティコントローラに継ぐ
                if (AppContext.ShapePropertyWriter != null) {
                    // This runs on every path, so on success the writer is notified twice.
                    AppContext.ShapePropertyWriter.update(notifyChanges);
                }
            }
        } catch (Exception e) {
        	ErrorReporter.showException(e);
        	unexpectedFailure = true;
            setResult(1);
        }
    }

    /**
     * リレーションを生成し、始点と終点とを結びつけ、
     * プレゼンテーションを図に配置します。
     *
     * @param store 関係を追加するストア
     * @throws IllegalModelTypeException
     */
    public void createInStore(EntityStore store) throws IllegalModelTypeException {
        // モデル要素を生成
        resultElement = createModelElement(store);

        // プレゼンテーションオブジェクトにコネクタプレゼンテーションの始点，
        // 終点のプレゼンテーションをセット
        if (relationPresentation != null
            && store != null
            && sourcePresentation != null
            && targetPresentation != null) {

            store.add(relationPresentation);
            relationPresentation.setSourcePresentation(sourcePresentation);
            relationPresentation.setTargetPresentation(targetPresentation);

            // 図に追加
            SimpleDiagram simpleDiagram = new SimpleDiagram(store, diagram);
            // Layout runs after both endpoints are set, because layoutRelation reads them from the
            // presentation.
            layoutRelation(relationPresentation);
            simpleDiagram.addPresentation(relationPresentation, resultElement);
        }

        // モデル要素に問題がないかチェック
        if (resultElement != null) {
            // The well-formedness check is skipped for a null element, but afterCreate is called
            // in either case.
            ensureElementWellFormed();
        }
        ModelElementUtil.afterCreate(resultElement);
    }

    /**
     * コネクタ関係を適切なラインスタイルで描画します。
     * @param relation 関係
     */
    static protected void layoutRelation(IBinaryRelationPresentation relation) {
        IUPresentation source = relation.getSourcePresentation();
        IUPresentation target = relation.getTargetPresentation();
        // Identical, non-null ends get self-relation layout. A null source, or distinct ends, get
        // normal layout.
        if (source != null && source.equals(target)) {
            // 始点と終点が同じ場合は自己関連コネクタ
            RelationLayoutUtil.layoutSelfRelation(relation);
        } else {
            RelationLayoutUtil.layoutNormalRelation(relation);
        }
    }

    /**
     * 関係のモデル要素を生成しますが、
     * プレゼンテーションの図への配置は行いません。
     *
     * @param store 関係を追加するストア
     */
    public void createRelationDetached(EntityStore store) {
        resultElement = createModelElement(store);
        // Unlike createInStore, this calls ensureElementWellFormed without a null check, so
        // createModelElement must return an element here.
        ensureElementWellFormed();
        ModelElementUtil.afterCreate(resultElement);
    }

    /**
     * Edgeを生成することができないケースの条件チェックです。
     *
     * @return 処理の続行の可否
     */
    protected boolean shouldExecute() {
        // Default allows execution; subclasses override it to reject cases where no edge can be
        // created.
        return true;
    }

    /**
     * 関連プレゼンテーションに対するモデルの生成を行います。
     * 具体的な関連の作成操作は、このメソッドを実装します。
     *
     * @return 関連のモデル要素
     */
    abstract protected UModelElement createModelElement(EntityStore store);

    /**
     * Hook that subclasses can override to change how the created element is checked.
     */
    protected void ensureElementWellFormed() {
        resultElement.ensureWellFormed();
    }

    /**
     * 始点となるモデル要素をセットします。
     * セットされた場合は、始点のプレゼンテーションのモデルの代わりに使用されます。
     *
     * @param newSourceModel 始点となるモデル要素
     */
    public void setSourceModel(UModelElement newSourceModel) {
        sourceModel = newSourceModel;
    }

    /**
     * 終点となるモデル要素をセットします。
     * セットされた場合は、終点のプレゼンテーションのモデルの代わりに使用されます。
     *
     * @param newTargetModel 終点となるモデル要素
     */
    public void setTargetModel(UModelElement newTargetModel) {
        targetModel = newTargetModel;
    }

    /**
     * 関係の名前をセットします。
     *
     * @param newName 関係の名前
     */
    public void setName(String newName) {
        name = newName;
    }

    /**
     * 関係の終点となるモデルを返します。
     *
     * @return 終点となるモデル
     */
    public UModelElement getTargetModel() {
        // Requires targetPresentation to be set, and ignores any explicit targetModel.
        return targetPresentation.getModel();
    }

    /**
     * 関係の始点となるモデルを返します。
     *
     * @return 始点となるモデル
     */
    public UModelElement getSourceModel() {
        // Returns the presentation's model even when sourceModel was set explicitly.
        return sourcePresentation.getModel();
    }

    /**
     * 失敗状態測定用のアクセサです。
     * トランザクション異常であれば true となります。
     *
     * @return トランザクション異常であれば true
     */
    public boolean isTransactionFailed() {
        return transactionFailed;
    }

    /**
     * True only after execute's outer catch handled an exception that the inner handlers did not.
     */
    public boolean isUnexpectedFailure() {
        return unexpectedFailure;
    }

    /**
     * プレゼンテーションの関係を返します。
     *
     * @return 関係モデル
     */
    public UModelElement getRelationModel() {
        // This class only stores the value. CreateRealizationCommand reads it to exempt an
        // existing usage from its duplicate check.
        return relationModel;
    }

    /**
     * プレゼンテーションの関係をセットします。
     *
     * @param relationModel 設定する relationModel
     */
    public void setRelationModel(UModelElement relationModel) {
        this.relationModel = relationModel;
    }
}
