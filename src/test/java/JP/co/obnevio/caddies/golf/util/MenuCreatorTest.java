/*
 * Builds a menu bar, a tool bar and a popup from one properties text and checks the keys they
 * read. items lists the entries and a dash is a separator. label, command, key and mode set up an
 * entry. An entry naming a full key path reuses the action already built for it.
 */
package JP.co.obnevio.caddies.golf.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import unnamed.ActionButton;
import unnamed.ToolButton;

class MenuCreatorTest {
    @Test
    void entriesBuildMenusPopupsAndNestedToolBars() throws Exception {
        Properties config = new Properties();
        config.load(new StringReader(String.join("\n",
                "managementview.menu.items=file",
                "managementview.menu.file.label=File",
                "managementview.menu.file.items=save - more",
                "managementview.menu.file.save.command=SavePrj",
                "managementview.menu.file.save.key=ctrl S",
                "managementview.menu.file.more.items=tile",
                "managementview.menu.file.more.tile.command=HorizontalEditors%all",
                "bar.items=group",
                "bar.group.items=managementview.menu.file.save - mode",
                "bar.group.mode.label=Select",
                "bar.group.mode.mode=",
                "popup.items=managementview.menu.file.more.tile")));
        Map<String, Action> actions = new HashMap<>();
        MenuCreator creator = new MenuCreator(config);
        creator.setActions(actions);

        JMenuBar bar = creator.createMenuBar();
        JMenu file = bar.getMenu(0);
        assertEquals("managementview.menu.file", file.getName());
        assertEquals("File", file.getText());
        JMenuItem save = file.getItem(0);
        // With no label key, the entry's own name becomes its text.
        assertEquals("save", save.getText());
        assertEquals(KeyStroke.getKeyStroke("ctrl S"), save.getAccelerator());
        // The separator is not a menu item, so getItem returns null for it.
        assertNull(file.getItem(1));
        // An entry with its own items becomes a submenu.
        JMenu more = (JMenu) file.getItem(2);
        assertEquals("HorizontalEditors%all", ((ActionButton) more.getItem(0).getAction()).getCommand());

        JToolBar tools = creator.createToolBar("bar");
        // A tool bar entry with items becomes a nested tool bar.
        JToolBar group = (JToolBar) tools.getComponent(0);
        assertSame(save.getAction(), ((ToolButton) group.getComponent(0)).getAction());
        // Index 1 is the separator; the mode entry, whose mode value is empty, yields a button
        // labelled Select.
        assertEquals("Select", ((ToolButton) group.getComponent(2)).getText());

        JPopupMenu popup = creator.createPopupMenu("popup");
        assertSame(more.getItem(0).getAction(), ((JMenuItem) popup.getComponent(0)).getAction());
        // Only save and tile enter the map, each built once and shared by the menu, tool bar and
        // popup.
        assertEquals(2, actions.size());
    }
}
