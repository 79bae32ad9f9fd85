package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.PropertyView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.BaseCommand;
import unnamed.ModelTabbedPane;
import unnamed.StereotypeDefinitionTab;

/** Shows an element in the main window's property view, on the tab that sets its kind of icon. */
public abstract class OpenNewPropertyViewCommand extends BaseCommand {
    protected abstract UModelElement getDefaultElement();

    /** 2: the custom icons of the profile's stereotype definitions. */
    protected abstract int getIconType();

    @Override
    public void execute() {
        PropertyView view = AppContext.WindowContext.getMainFrame().getPropertyView();
        view.setModelElement(getDefaultElement());
        ModelTabbedPane pane = view.getModelTabbedPane();
        for (int i = 0; pane != null && i < pane.getTabCount(); i++) {
            if (getIconType() == 2 && pane.getComponentAt(i) instanceof StereotypeDefinitionTab) {
                pane.setSelectedIndex(i);
            }
        }
    }
}
