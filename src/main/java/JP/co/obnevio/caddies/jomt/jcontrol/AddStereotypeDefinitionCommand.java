/*
 * Creates an empty stereotype definition and adds it to the profile registered under
 * "jude.profiles" in the profile manager singleton. The profiles are then written back into the
 * current project's entity store, all inside one transaction. Model observers are told of the
 * change before the commit. A BadTransactionException is shown and the transaction aborted, while
 * any other exception aborts and passes to the enclosing handler, which shows it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;
import unnamed.BaseCommand;

/* ステレオタイプ定義を追加する */
public class AddStereotypeDefinitionCommand extends BaseCommand {

    @Override
    public void execute() {
        try{
            try{
                // エンティティストア
                EntityStore doc =
                    AppContext.ProjectContext.getCurrentProject().doc;

                try {
                    //トランザクション開始
                    doc.beginTransaction();

                    // ステレオタイプを作成
                    StereotypeDefinition stdef = new StereotypeDefinition();

                    //プロファイルを取得し、ステレオタイプを追加
                    UMLProfileManager manager = UMLProfileManager.instance();
                    manager.getProfile( "jude.profiles" ).addStereotypeDefinition( stdef );

                    //プロファイルを保存
                    manager.store( doc );

                    // 変更を通知
                    DefaultModelProvider singleton =
                        DefaultModelProvider.getInstance();
                    // Observers are notified while the transaction is still open, before
                    // commitTransaction.
                    singleton.setChanged();
                    singleton.notifyObservers();

                    //トランザクション終了
                    doc.commitTransaction();
                }catch (BadTransactionException bexc){
                    ErrorReporter.showException(bexc);
                    doc.abortTransaction();
                }
                catch( Exception exc ){
                    doc.abortTransaction();
                    // Rethrown so the handler just outside shows it after the abort.
                    throw exc;
                }
            }catch( Exception exc ){
                ErrorReporter.showException( exc );
            }
        }catch( Throwable t ){
            throw t;
        }
    }
}
