package JP.co.obnevio.caddies.jomt.jsystem;

/** Takes the command line of the program. */
public class Launcher {
    private static final Launcher instance = new Launcher();

    public static Launcher getInstance() {
        return instance;
    }

    /** The arguments are read where they are used: the project file, -show and -nojvchk. */
    public void processArguments(String[] args) {
    }
}
