package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/** A pseudostate; its kind is one of the names in KINDS. */
public class UPseudostate extends UStateVertexImp {
    /** The kinds: entry and exit points are the connection points of a state. */
    public static final String[] KINDS = {"initial", "final", "junction", "choice", "fork", "join",
        "shallowHistory", "deepHistory", "entryPoint", "exitPoint"};
    private String kind = "initial";

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public boolean isEntryPoint() {
        return "entryPoint".equals(kind);
    }

    public boolean isExitPoint() {
        return "exitPoint".equals(kind);
    }

    public boolean isConnectionPoint() {
        return isEntryPoint() || isExitPoint();
    }

    public boolean isHistory() {
        return kind.endsWith("History");
    }
}
