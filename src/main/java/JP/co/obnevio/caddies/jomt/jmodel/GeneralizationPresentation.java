package JP.co.obnevio.caddies.jomt.jmodel;

/** A generalization line from the child (source) to the parent (target). */
public class GeneralizationPresentation extends BinaryRelationPresentation implements IGeneralizationPresentation {
    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public IGeneralizationGroupPresentation getSharedGroup() {
        return null;
    }
}
