/*
 * Fills in the two steps the base template command leaves open. prepareStatePresentation builds a
 * new presentation at the location with the default size, without using the initial one.
 * createSimpleState creates an action state in the parent composite state, names it after the
 * template entry, and then adds the presentation to the store and links it to the state in the
 * diagram.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleActionState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/** Places an action named by the template entry at the location, inside the composite state there. */
public class CreateActivityFromTemplateCommand extends CreateSimpleStateFromTemplateCommand {

	public IJomtPresentation getCreatedPresentation() {
		return presentation;
	}

	@Override
	protected ISimpleStatePresentation prepareStatePresentation(ISimpleStatePresentation initialPresentation,
			UCompositeState parentState) {
		SimpleStatePresentation p = new SimpleStatePresentation();
		// With no location set, the action is placed at the origin (0, 0).
		p.setLocation(location == null ? new Pnt2d(0, 0) : location);
		p.setWidth(defaultWidth);
		p.setHeight(defaultHeight);
		return p;
	}

	@Override
	protected USimpleState createSimpleState(ISimpleStatePresentation newPresentation, UCompositeState parentState)
			throws IllegalModelTypeException {
		// This editor is bound to the store; setName names the state it has just created, so it
		// must follow createActionState.
		SimpleActionState simpleActionState = new SimpleActionState(store);
		USimpleState state = simpleActionState.createActionState(parentState);
		simpleActionState.setName(getTemplateName());
		// The presentation becomes an entity of the store before SimpleDiagram adds it to the
		// diagram and ties it to the new state.
		store.add(newPresentation);
		new SimpleDiagram(store, diagram).addPresentation(newPresentation, state);
		return state;
	}
}
