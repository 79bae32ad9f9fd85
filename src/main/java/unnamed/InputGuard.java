package unnamed;

/** Set while presses on the canvas's icon buttons must be ignored. */
public class InputGuard {
    public static boolean blocked;
}
