package JP.co.obnevio.caddies.jomt.jmodel;

/** Which vertices a transition may join: none enters an initial pseudostate, none leaves a final one. */
public final class TransitionChecker {
    private TransitionChecker() {
    }

    /** True when a transition may run from one presentation to the other; an unknown end (null) allows it. */
    public static boolean canTransition(IJomtPresentation from, IJomtPresentation to) {
        return !isKind(to, "initial") && !isKind(from, "final");
    }

    private static boolean isKind(IJomtPresentation p, String kind) {
        return p instanceof PseudoStatePresentation && ((PseudoStatePresentation) p).getKind().equals(kind);
    }
}
