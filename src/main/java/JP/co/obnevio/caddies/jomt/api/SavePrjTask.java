/*
 * Runs a SavePrjCommand through JudeOpenAPI.executeCommand and keeps the returned status for
 * getEndState.
 */
package JP.co.obnevio.caddies.jomt.api;

import JP.co.obnevio.caddies.jomt.jcontrol.SavePrjCommand;

class SavePrjTask implements Runnable {

	final JudeOpenAPI api;
	/**
	 * Stays 0 until run completes.
	 */
	private int endState = 0;

	SavePrjTask(JudeOpenAPI api) {
		this.api = api;
	}

	@Override
	public void run() {
		final SavePrjCommand command = new SavePrjCommand();
		endState = JudeOpenAPI.executeCommand(api, command);
	}

	public int getEndState() {
		return this.endState;
	}
}
