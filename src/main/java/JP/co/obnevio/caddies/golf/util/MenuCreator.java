package JP.co.obnevio.caddies.golf.util;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ModeAction;

import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import unnamed.ActionButton;
import unnamed.ToolButton;

/**
 * Builds menus, popups and tool bars from the menu configuration. An entry id's ".items" lists its
 * children (relative ids, or absolute ones holding a dot; "-" is a separator); ".command" names the
 * command entry it runs, ".mode" the diagram mode it sets; ".label" and ".key" give its text and
 * accelerator. An entry with ".toggle" is a tool bar toggle of that drawing option of the current
 * diagram view, which runs its command after each change.
 */
public class MenuCreator {
    private final Properties config;
    private Map<String, Action> actions;

    public MenuCreator(Properties config) {
        this.config = config;
    }

    /** The actions by command entry; the creator reuses them and adds those it makes. */
    public void setActions(Map<String, Action> actions) {
        this.actions = actions;
    }

    public JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        for (String id : children("managementview.menu")) {
            bar.add(createMenu(id));
        }
        return bar;
    }

    public JPopupMenu createPopupMenu(String id) {
        JPopupMenu popup = new JPopupMenu();
        fill(popup, id);
        return popup;
    }

    public JToolBar createToolBar(String id) {
        JToolBar bar = new JToolBar();
        bar.setName(id);
        bar.setFloatable(false);
        for (String child : children(id)) {
            if (child.equals("-")) {
                bar.addSeparator();
            } else if (config.containsKey(child + ".items")) {
                bar.add(createToolBar(child));
            } else if (config.containsKey(child + ".toggle")) {
                bar.add(createToggle(child));
            } else {
                bar.add(new ToolButton(action(child), label(child)));
            }
        }
        return bar;
    }

    private JToggleButton createToggle(String id) {
        String option = config.getProperty(id + ".toggle");
        JToggleButton toggle = new JToggleButton(label(id));
        toggle.setName(id);
        toggle.setFocusable(false);
        toggle.setModel(new JToggleButton.ToggleButtonModel() {
            @Override
            public boolean isSelected() {
                DiagramView view = WindowContext.getCurrentDiagramView();
                return view != null && Boolean.TRUE.equals(view.getProperty(option));
            }

            @Override
            public void setSelected(boolean selected) {
                DiagramView view = WindowContext.getCurrentDiagramView();
                if (view != null) {
                    view.setProperty(option, selected);
                    fireStateChanged();
                }
            }
        });
        toggle.addActionListener(action(id));
        return toggle;
    }

    private JMenu createMenu(String id) {
        JMenu menu = new JMenu(label(id));
        menu.setName(id);
        fill(menu.getPopupMenu(), id);
        return menu;
    }

    private void fill(JPopupMenu popup, String id) {
        for (String child : children(id)) {
            if (child.equals("-")) {
                popup.addSeparator();
            } else if (config.containsKey(child + ".items")) {
                popup.add(createMenu(child));
            } else {
                popup.add(createItem(child));
            }
        }
    }

    private JMenuItem createItem(String id) {
        JMenuItem item = new JMenuItem(action(id));
        item.setName(id);
        item.setText(label(id));
        String key = config.getProperty(id + ".key");
        if (key != null) {
            item.setAccelerator(KeyStroke.getKeyStroke(key));
        }
        return item;
    }

    /** The action of an entry, shared by every item that runs the same command entry. */
    private Action action(String id) {
        String mode = config.getProperty(id + ".mode");
        if (mode != null) {
            return new ModeAction(mode);
        }
        return actions.computeIfAbsent(config.getProperty(id + ".command", ""), ActionButton::new);
    }

    private String[] children(String id) {
        String list = config.getProperty(id + ".items", "").trim();
        String[] items = list.isEmpty() ? new String[0] : list.split("\\s+");
        for (int i = 0; i < items.length; i++) {
            if (!items[i].contains(".") && !items[i].equals("-")) {
                items[i] = id + "." + items[i];
            }
        }
        return items;
    }

    private String label(String id) {
        return config.getProperty(id + ".label", id.substring(id.lastIndexOf('.') + 1));
    }
}
