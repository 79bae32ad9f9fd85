package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** The way a space-adjusting drag goes. */
public enum AdjustDirection {
    RIGHT, LEFT, DOWN, TOP
}
