/*
 * Runnable wrapper that, when run, executes a caller-supplied UpdateReadOnlyCommand through
 * JudeOpenAPI.executeCommand and discards its status.
 */
package JP.co.obnevio.caddies.jomt.api;

import JP.co.obnevio.caddies.jomt.jcontrol.UpdateReadOnlyCommand;

class UpdateReadOnlyTask implements Runnable {

	final UpdateReadOnlyCommand command;
	final JudeOpenAPI api;
	UpdateReadOnlyTask(JudeOpenAPI api,UpdateReadOnlyCommand command){
		this.api = api;
		this.command = command;
	}

	@Override
	public void run() {
		JudeOpenAPI.executeCommand(api, command);
	}

}
