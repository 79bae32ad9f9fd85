/*
 * Synchronises a use case's own presentation, then runs a new ExtendPresenter for each UExtend
 * from getExtendBaseInv and a new IncludePresenter for each UInclude from getAdditionInvs.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.List;

/**
 * ユースケースの関連線sync。
 *
 */
public class UseCaseLinkSync extends ElementPresenter {

    private UUseCase useCase = null;

    /**
     * コンストラクタ。
     */
    public UseCaseLinkSync(UElement element) {
        super(element);
        // The element must be a UUseCase; otherwise the cast throws ClassCastException after super
        // has already run.
        useCase = (UUseCase) element;
    }

    /**
     * 実行します。
     */
    @Override
    public void sync() {
        // The base sync runs before the links, extends before includes; an empty list simply runs
        // no presenter.
        super.sync();
        syncExtends();
        syncIncludes();
    }

    /**
     * Extends関連を同期します。
     */
    private void syncExtends() {
        List l = useCase.getExtendBaseInv();
        for (int i = 0; i < l.size(); i++) {
            UExtend link = (UExtend) l.get(i);
            new ExtendPresenter(link).execute();
        }
    }
    
    /**
     * Include関連を同期します。
     */
    private void syncIncludes() {
        List l = useCase.getAdditionInvs();
        for (int i = 0; i < l.size(); i++) {
            UInclude link = (UInclude) l.get(i);
            new IncludePresenter(link).execute();
        }
    }
    
}
