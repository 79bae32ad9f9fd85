package JP.co.obnevio.caddies.jomt.server;

/** The servers the program talks to; none is set up in a stand-alone run. */
public class ServerManager {
}
