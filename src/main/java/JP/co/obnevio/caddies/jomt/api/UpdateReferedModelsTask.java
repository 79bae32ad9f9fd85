/*
 * Runnable wrapper that, when run, executes a caller-supplied UpdateReferedModelsCommand through
 * JudeOpenAPI.executeCommand and discards the returned status.
 */
package JP.co.obnevio.caddies.jomt.api;

import JP.co.obnevio.caddies.jomt.jcontrol.UpdateReferedModelsCommand;

class UpdateReferedModelsTask implements Runnable {

	final UpdateReferedModelsCommand command;
	final JudeOpenAPI api;
	UpdateReferedModelsTask(JudeOpenAPI api,UpdateReferedModelsCommand command){
		this.api = api;
		this.command = command;
	}

	@Override
	public void run() {
		JudeOpenAPI.executeCommand(api, command);
	}

}
