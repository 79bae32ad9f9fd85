package JP.co.obnevio.caddies.jomt.jview;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import unnamed.ActionButton;

/** The actions of the main window's menus and bars, by command name. */
public class ActionManager {
    private final Map<String, Action> actions = new LinkedHashMap<>();
    private final List<JComponent> bars = new ArrayList<>();

    public Map<String, Action> getActions() {
        return actions;
    }

    public void register(JMenuBar bar) {
        bars.add(bar);
    }

    public void register(JToolBar bar) {
        bars.add(bar);
    }

    /** Enables each action whose command exists, and repaints the bars. */
    public void update() {
        for (Action a : actions.values()) {
            if (a instanceof ActionButton) {
                a.setEnabled(((ActionButton) a).isAvailable());
            }
        }
        bars.forEach(JComponent::repaint);
    }
}
