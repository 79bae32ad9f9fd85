/*
 * Redraws the diagrams that show an extend relation; execute only runs the inherited sync.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;

/** Draws an extend line anew. */
public class ExtendPresenter extends ElementPresenter {
    public ExtendPresenter(UExtend extend) {
        super(extend);
    }

    public void execute() {
        sync();
    }
}
