/*
 * Gives the interaction fragment behind a presentation that refers to another interaction.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment;

/** A reference to another interaction. */
public interface IInteractionUsePresentation extends ILabelPresentation {
    UInteractionFragment getInteractionUse();
}
