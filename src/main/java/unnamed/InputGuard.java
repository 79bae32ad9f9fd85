package unnamed;

/** Set while a press is handed on again (MouseEventUtil), so that the icon buttons do not take it twice. */
public class InputGuard {
    public static boolean blocked;
}
