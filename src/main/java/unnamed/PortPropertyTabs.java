package unnamed;

/** The property tabs of a port: its base, then the interfaces it requires, shown first. */
public class PortPropertyTabs extends ElementPropertyTabs {
    public PortPropertyTabs() {
        addModelTab(new InterfaceListPanel());
    }

    @Override
    public void showPreferredTab(JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement element) {
        setSelectedIndex(1);
    }
}
