package JP.co.obnevio.caddies.jomt.jmodel;

/** A modelling project: its model store, file and undo history. */
public class Project {
    public static final String FILE_EXTENTION = ".jomt";
    public static final String FILE_EXTENTION_ASTA = ".jomp";
    public static final String FILE_EXTENTION_JUTH = ".jomh";
}
