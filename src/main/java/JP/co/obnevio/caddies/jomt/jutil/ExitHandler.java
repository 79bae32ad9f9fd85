package JP.co.obnevio.caddies.jomt.jutil;

/** Runs before the program exits: keeps the command log for the next start. */
public class ExitHandler {
    public static void prepareExit() {
        JomtUtilities2.storeCommandLog();
    }
}
