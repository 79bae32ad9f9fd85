/*
 * Wraps one include element; each execute call reruns the inherited sync for it.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;

/** Draws an include line anew. */
public class IncludePresenter extends ElementPresenter {
    public IncludePresenter(UInclude include) {
        super(include);
    }

    public void execute() {
        sync();
    }
}
