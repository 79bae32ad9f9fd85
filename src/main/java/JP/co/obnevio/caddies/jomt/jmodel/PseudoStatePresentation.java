/*
 * Represents a pseudostate identified by a kind string fixed at construction. create maps five
 * kinds to nested subclasses, and every other kind gets a base instance carrying that string. The
 * nested classes differ from the base only in their fixed kind and in one marker interface each,
 * so checks on those interfaces match them. Fill colour and container sizing are delegated to
 * PresentationStyleUtil and PresentationSizer.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.PresentationSizer;

/** A pseudostate of one of the kinds of UPseudostate, drawn by kind at a fixed size. */
public class PseudoStatePresentation extends LabelPresentation implements IPseudoStatePresentation {
    private final String kind;

    public PseudoStatePresentation(String kind) {
        // The kind is final; changing it means creating a new presentation.
        this.kind = kind;
    }

    /** A new presentation of the kind; forks, histories and connection points answer to their own types. */
    public static PseudoStatePresentation create(String kind) {
        // create("fork") returns a Fork whose getKind is "fork". create("junction") returns a base
        // instance whose kind is "junction". Only the five listed strings produce a subclass.
        switch (kind) {
            case "fork":
                return new Fork();
            case "shallowHistory":
                return new ShallowHistory();
            case "deepHistory":
                return new DeepHistory();
            case "entryPoint":
                return new EntryPoint();
            case "exitPoint":
                return new ExitPoint();
            default:
                return new PseudoStatePresentation(kind);
        }
    }

    public String getKind() {
        return kind;
    }

    @Override
    public void setBodyColorWithDefault() {
        // The fill colour is set to the automatic value that PresentationStyleUtil computes for
        // this presentation.
        PresentationStyleUtil.setFillColor(this, PresentationStyleUtil.getFillColorAuto(this));
    }

    @Override
    public void resizeContainer() {
        // Resizing the container is left to PresentationSizer.fitContainers for this presentation.
        PresentationSizer.fitContainers(this);
    }

    /**
     * Each nested class only passes its kind to the base constructor and adds its interface.
     */
    public static class Fork extends PseudoStatePresentation implements IForkPresentation {
        public Fork() {
            super("fork");
        }
    }

    public static class ShallowHistory extends PseudoStatePresentation implements IShallowHistoryPresentation {
        public ShallowHistory() {
            super("shallowHistory");
        }
    }

    public static class DeepHistory extends PseudoStatePresentation implements IDeepHistoryPresentation {
        public DeepHistory() {
            super("deepHistory");
        }
    }

    public static class EntryPoint extends PseudoStatePresentation implements IEntryPointPresentation {
        public EntryPoint() {
            super("entryPoint");
        }
    }

    public static class ExitPoint extends PseudoStatePresentation implements IExitPointPresentation {
        public ExitPoint() {
            super("exitPoint");
        }
    }
}
