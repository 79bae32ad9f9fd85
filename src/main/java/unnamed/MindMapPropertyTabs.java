package unnamed;

/** The property tabs of a mind map. */
public class MindMapPropertyTabs extends PropertyTabs {
    public MindMapPropertyTabs() {
        addModelTab(new ElementPropertyTabs.BaseTab());
    }
}
