/*
 * Creates a realization between a source and a target presentation. When an existing non-use usage
 * already links the two models, the command reuses it and adds only a new presentation. execute
 * runs its own transaction flow, which honours the beginTransaction and commitTransaction flags
 * inherited from CreateRelationCommand. When the source model is an interface classifier, the
 * source presentation may be swapped for a partner whose notation type is 1, or a partner is
 * created through a sub-command. In other cases the source's notation type is switched from 3 to 1
 * before the connector is attached.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Iterator;
import java.util.List;

public class CreateRealizationCommand extends CreateRelationCommand {

    @Override
    protected UModelElement createModelElement(EntityStore store) {
        UModelElement source = null;
        UModelElement target = null;
        if (sourceModel != null) {
            source = sourceModel;
        } else {
            source = sourcePresentation.getModel();
        }
        if (targetModel != null) {
            target = targetModel;
        } else {
            target = targetPresentation.getModel();
        }

        SimpleUsage simple = new SimpleUsage(store);
        // The target is passed first and the source second. findExistingUsage and execute treat
        // the source as the supplier and the target as the client of the usage.
        UUsage usage = simple.createRealization(target, source);
        if (name != null) {
            simple.setName(name);
        }
        return usage;
    }
    
    /**
     * Finds the first partner with notation type 1 and substitutes it for whichever endpoint field
     * holds the classifier. Any classifier other than the source replaces the target. If no
     * partner has type 1, nothing changes.
     */
    private void replaceWithPartner(IClassifierPresentation classifier) {
        Iterator it = classifier.getPartner().iterator();
        while (it.hasNext()) {
            IClassifierPresentation partner = (IClassifierPresentation) it.next();
            if (partner.getNotationType() != 1) {
                continue;
            }

            // 該当するパートナーに置き換える
            if (classifier == sourcePresentation) {
                sourcePresentation = partner;
            } else {
                targetPresentation = partner;
            }

            break;
        }
    }

    /**
     * パートナーが無いインターフェースについて、依存関係があれば
     * パートナーを作成し、無ければ始点の表記を変更します。
     * 
     * @param endpoint
     */
    private void updateEndpointNotation(IClassifierPresentation endpoint) {
        // 依存関係があるかどうか
        boolean exists = hasDependencyClient(endpoint);
        // Three cases follow. An endpoint that already has partners is left alone. An endpoint
        // with notation type 3 and a client use dependency gets a new partner. A source endpoint
        // with type 3 and no such dependency is switched to type 1.
        if (endpoint == null
                || (endpoint.getPartner() != null && !endpoint.getPartner().isEmpty()) // 既にパートナーがある
                    ) {
            // 何もしない
        } else if (exists && endpoint.getNotationType() == 3) {
            // 依存関係もあり、パートナーもまだ無いので、作成します。
            IClassifierPresentation partner = createPartner(endpoint);
            // The source field switches to the new partner only when the endpoint now reports
            // partners and is the source.
            if (!endpoint.getPartner().isEmpty() && endpoint == sourcePresentation) {
                sourcePresentation = partner;
            }
        } else {
            if (endpoint == sourcePresentation
                    && endpoint.getNotationType() == 3) {
                // 未使用のInterfaceについてはChange
                sourcePresentation.setNotationType(1);
            }
        }
    }

    /**
     * Returns true at the first client presentation whose model is a dependency with the use
     * stereotype. An endpoint without clients yields false.
     */
    private boolean hasDependencyClient(IClassifierPresentation endpoint) {
        boolean exists = false;
        Iterator it = endpoint.getClients().iterator();
        while (it.hasNext()) {
            IUPresentation client = (IUPresentation) it.next();
            if ((client.getModel() instanceof UDependency)
                && StereotypeUtil.isUse(client.getModel())) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * 指定のプレゼンテーションのパートナーを作成します。
     * 
     * @param endpoint
     * @return 作成されたパートナー
     */
    private IClassifierPresentation createPartner(IClassifierPresentation endpoint) {
        // The partner command is tied to the endpoint's first dependency presentation, or to its
        // first usage when no dependency presentation exists.
        IDependencyPresentation dep = endpoint.getFirstDependency();

        CreatePartnerCommand command = new CreatePartnerCommand();
        command.setDiagram(diagram);
        command.setClassifierPresentation(endpoint);
        if (dep != null) {
        	command.setDependencyPresentation(dep);
        } else {
        	// 依存関係が未作成の場合
        	command.setDependencyPresentation(endpoint.getFirstUsage());
        }
        executeSubCommand(command);

        // Takes the first partner the sub-command produced, so it requires at least one.
        IClassifierPresentation partner = (IClassifierPresentation) command.getPartners().get(0);
        return partner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            // プレゼンテーションがない場合と，ドキュメントがない場合，
            // または始点，終点プレゼンテーションがない場合は生成しない
            if (relationPresentation == null
                || store == null
                || sourcePresentation == null
                || targetPresentation == null) {
                return;
            }

            // トランザクション開始
            try {
                // The transaction begins only when both transactional and beginTransaction are
                // set, and commits only when transactional and commitTransaction are set. This
                // lets a caller spread one transaction over several commands. An abort happens
                // whenever transactional is set, regardless of which command began the
                // transaction.
                if (transactional && beginTransaction) {
                    store.beginTransaction();
                }

                SimpleDiagram simpleDiagram = new SimpleDiagram(store, diagram);
                // Requires the source model to be a UGeneralizableElement. Any other type throws
                // ClassCastException, which triggers the abort and rethrow below and is then
                // reported by the outer catch.
                UGeneralizableElement source =
                    (UGeneralizableElement) sourcePresentation.getModel();
                UModelElement target = targetPresentation.getModel();

                // If a matching usage exists and the target-to-source check also finds one, a
                // duplicate message is shown. This is skipped when the found usage equals the
                // relation model set by the caller, in which case that usage gets a new
                // presentation instead. A port target selects a different message key.
                UUsage usage = findExistingUsage(source, target);
                if (usage != null) {
                    // 同じ関係が既にある
                    if (JomtUtilities.isUsageExisted(target, source, true) &&
                    		(getRelationModel() == null || !usage.equals(getRelationModel()))) {
                    	String propName = "duplicated_realization.message";
                    	if (target instanceof UPort) {
                    		propName = "duplicated_provided_interface.message";
                    	}
                        ErrorReporter.showMessage("uml", propName);
                    } else {
                        // プレゼンテーションのみ生成する
                        store.add(relationPresentation);
                        // Runs before the supplier and client are set, because it may replace
                        // sourcePresentation with a partner. The possibly replaced presentation is
                        // the one attached.
                        updateInterfaceEndpoints(source, target);

                        ((IUsagePresentation) relationPresentation)
                            .setSupplierPresentation(sourcePresentation);
                        ((IUsagePresentation) relationPresentation)
                            .setClientPresentation(targetPresentation);
                        simpleDiagram.addPresentation(relationPresentation, usage);

                        // レイアウト
                        layoutRelation(relationPresentation);
                    }
                } else {
                    // 新たに生成
                    createRelationInDiagram(store, simpleDiagram, source, target);
                }

                // トランザクション終了
                if (transactional && commitTransaction) {
                    store.commitTransaction();
                }

                // 変更通知
                if (AppContext.ShapePropertyWriter != null) {
                    // The finally block also notifies. On success the writer is therefore updated
                    // twice, and on a handled failure once.
                    AppContext.ShapePropertyWriter.update(notifyChanges);
                }
            } catch (BadTransactionException e) {
                ErrorReporter.showException(e);
                if (transactional) {
                    store.abortTransaction();
                }
            } catch (IllegalModelTypeException e) {
                ErrorReporter.showException(e);
                if (transactional) {
                    store.abortTransaction();
                }
            } catch (UMLSemanticsException e) {
                ErrorReporter.showMessage("uml", e.getMessage());
                if (transactional) {
                    store.abortTransaction();
                }
            } catch (Exception e) {
                if (transactional) {
                    store.abortTransaction();
                }
                throw e;
            } finally {
                // シェイププロパティコントローラに通知
                if (AppContext.ShapePropertyWriter != null) {
                    AppContext.ShapePropertyWriter.update(notifyChanges);
                }
            }
        } catch (Exception e) {
            ErrorReporter.showException(e);
        }
    }

    /**
     * ストアに保存されている図に対して関係を配置します。
     * 
     * @param store ストア
     * @param simpleDiagram 図
     * @throws IllegalModelTypeException
     */
    protected void createRelationInDiagram(
        EntityStore store,
        SimpleDiagram simpleDiagram,
        UGeneralizableElement source,
        UModelElement target)
        throws IllegalModelTypeException {
        // The model element is created before the presentation is added. Interface endpoints are
        // then updated before the connector's ends are set, so any partner substitution is what
        // the connector attaches to.
        UModelElement element = createModelElement(store);
        store.add(relationPresentation);

        updateInterfaceEndpoints(source, target);

        // プレゼンテーションオブジェクトにコネクタプレゼンテーションの始点，
        // 終点のプレゼンテーションをセット
        relationPresentation.setSourcePresentation(sourcePresentation);
        relationPresentation.setTargetPresentation(targetPresentation);

        // レイアウト
        layoutRelation(relationPresentation);

        // 図に追加
        simpleDiagram.addPresentation(relationPresentation, element);

        // モデル要素に問題がないかチェック
        if (element != null) {
            // The well-formedness check is skipped when createModelElement returned null.
            element.ensureWellFormed();
        }
    }

    /**
     * 始点または終点がインターフェースの場合、エンドポイントを更新します。
     * 
     * @param source
     * @param target
     */
    protected void updateInterfaceEndpoints(
        UGeneralizableElement source,
        UModelElement target) {
        // Only a classifier presentation as source triggers endpoint handling. For an interface
        // target, the target presentation must also be a classifier presentation, or the cast
        // below fails.
        if (sourcePresentation instanceof IClassifierPresentation) {
            if (StereotypeUtil.isInterfaceClassifier(source)) {
                // Partner replacement runs before the notation update, so updateEndpointNotation
                // acts on the partner if one with notation type 1 was found.
                replaceWithPartner((IClassifierPresentation) sourcePresentation);
                updateEndpointNotation((IClassifierPresentation) sourcePresentation);
                ((IClassifierPresentation) sourcePresentation).changeEndPointForIF();
            }

            if (StereotypeUtil.isInterfaceClassifier(target)) {
                ((IClassifierPresentation) targetPresentation).changeEndPointForIF();
            }
        }
    }

    /**
     * 指定のモデル要素間に既に存在する、use以外の使用関係を返します。
     * 無い場合は null を返します。
     * 
     * @param source
     * @param target
     * @return 既存の使用関係
     */
    public UUsage findExistingUsage(
        UGeneralizableElement source, UModelElement target) {
        // Scans the source's supplier dependencies and returns the first usage that lacks the use
        // stereotype and has the target among its clients. An empty list, or no match, returns
        // null.
        List deps = source.getSupplierDependencys();
        for (int i = 0; i < deps.size(); i++) {
            Object dep = deps.get(i);
            if (dep instanceof UUsage) {
                UUsage usage = (UUsage) dep;
                if (!StereotypeUtil.isUse(usage)) {
                    if (usage.getClient().contains(target)) {
                        return usage;
                    }
                }
            }
        }
        return null;
    }
}
