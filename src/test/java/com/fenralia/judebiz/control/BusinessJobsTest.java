/*
 * Drives the running application GUI on a display. start sets up the app context, preferences, an
 * application object and the project manager, and keeps the main window in a static field shared
 * by all tests; each test then gets a new project. The helpers find components by name, button
 * text or the word "table", click dotted menu keys or the current property tab's buttons, and
 * catch dialog messages with an AWT window listener. The tests cover the organization, employee
 * and business role tables, risk control matrix creation, a role name conflict, risks on a
 * selected state, activity templates placed by mouse press, and an Excel matrix export read back
 * with POI. Swing work runs through edt, so assertions execute on the event thread.
 */
package com.fenralia.judebiz.control;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectModel;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.Dialogs;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.jomt.jview.MatrixExportDialog;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRole;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import com.fenralia.judebiz.model.ActivityTemplate;
import com.fenralia.judebiz.model.ActivityTemplateProperties;
import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.ModelRegistry;
import com.fenralia.judebiz.model.Organization;
import com.fenralia.judebiz.model.Risk;
import com.fenralia.judebiz.model.Role;

import java.awt.Component;
import java.awt.Container;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.AbstractPropertyTab;
import unnamed.BaseApplication;
import unnamed.BusinessRoleTab;
import unnamed.ElementTab;
import unnamed.OrganizationBusinessTab;
import unnamed.ProjectEmployeeTab;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check; each job is run from the menu bar and the tab buttons. */
class BusinessJobsTest {
    /**
     * One directory serves the whole class; user.home is set to it before AppContext starts, so
     * whatever the application derives from user.home lands there.
     */
    @TempDir
    static Path home;
    static ManagementView window;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("user.home", home.toString());
        AppContext.initialize();
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
        AppContext.preferences = new UserPreferences();
        new BaseApplication() {
            @Override
            public boolean start(String[] args) {
                return false;
            }
        };
        // Project manager setup runs on the event thread; the main window it returns is reused by
        // every test.
        window = edt(() -> {
            AppContext.application.getProjectManager().initialize();
            return ProjectManager.getInstance().getMainWindow();
        });
    }

    @BeforeEach
    void newProject() throws Exception {
        // Each test gets a new project in the same window, so model state does not carry over
        // while the GUI does.
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            return null;
        });
    }

    /**
     * invokeAndWait runs job on the event thread and blocks until it is done. An Exception is
     * stored and rethrown here on the test thread, and the result comes back through an
     * AtomicReference. An AssertionError is not an Exception, so it escapes the runnable and
     * reaches the caller wrapped in an InvocationTargetException. invokeAndWait fails when called
     * from the event thread itself, so edt and dialogOf may only be called from the test thread.
     */
    static <T> T edt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** The component named nameOrText, or the button showing it, or the table for "table". */
    static Component find(Container c, String nameOrText) {
        // The search is depth-first in child order, and the first match wins. A child matches on
        // its component name, on a button's text, or, for "table", on being any JTable.
        for (Component child : c.getComponents()) {
            if (nameOrText.equals(child.getName()) || child instanceof AbstractButton && nameOrText.equals(((AbstractButton) child).getText())
                || child instanceof JTable && nameOrText.equals("table")) {
                return child;
            }
            // Menu items live in the JMenu's popup menu, not among its own components, so menus
            // are searched through getPopupMenu.
            Component found = child instanceof JMenu ? find(((JMenu) child).getPopupMenu(), nameOrText)
                : child instanceof Container ? find((Container) child, nameOrText) : null;
            if (found != null) {
                return found;
            }
        }
        // Returns null when nothing matches; callers cast and click directly, so a missing button
        // fails with a NullPointerException.
        return null;
    }

    /** Clicks the menu item of a dotted name, else the current property tab's button. */
    static void click(String nameOrText) {
        JMenuBar bar = frame().getJMenuBar();
        // Only dotted names are looked up in the menus; for a name like "Create" the loop
        // condition is false at once, and the click goes straight to the current tab's button.
        for (int i = 0; i < bar.getMenuCount() && nameOrText.contains("."); i++) {
            Component item = find(bar.getMenu(i).getPopupMenu(), nameOrText);
            if (item != null) {
                ((AbstractButton) item).doClick();
                return;
            }
        }
        ((AbstractButton) find(tab(), nameOrText)).doClick();
    }

    static AbstractPropertyTab tab() {
        // The property view shows the tab for the element last selected in the project tree; the
        // cast expects one of the property tabs.
        return (AbstractPropertyTab) window.getPropertyView().getCurrentModelTab();
    }

    /**
     * Delete and Open act on the selected row: with no row selected, Delete leaves the table
     * unchanged, as the tests show.
     */
    static void selectRow(int row) {
        ((JTable) find(tab(), "table")).setRowSelectionInterval(row, row);
    }

    /**
     * Selecting in the project tree switches the property view's tab, which the tests check by tab
     * type.
     */
    static void show(UModelElement e) {
        window.getSidePane().getProjectTreePart().select(e);
    }

    static String dialogOf(String nameOrText) throws Exception {
        return dialogOf(() -> click(nameOrText));
    }

    /** Runs action on the event thread, and returns the message of the dialog that it opens, closing it. */
    static String dialogOf(Runnable action) throws Exception {
        AtomicReference<String> message = new AtomicReference<>();
        // The listener reacts only to WINDOW_OPENED of a JDialog. It reads the message of the
        // JOptionPane it expects as the first content-pane child, then disposes the dialog so its
        // modal show returns.
        AWTEventListener opened = e -> {
            Window w = ((WindowEvent) e).getWindow();
            if (e.getID() == WindowEvent.WINDOW_OPENED && w instanceof JDialog) {
                message.set(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
                w.dispose();
            }
        };
        // The WINDOW_EVENT_MASK registration makes the WindowEvent cast in the listener hold.
        Toolkit.getDefaultToolkit().addAWTEventListener(opened, AWTEvent.WINDOW_EVENT_MASK);
        // A modal dialog runs its own event loop, so the listener fires while invokeAndWait is
        // still waiting, and the dispose lets action finish.
        SwingUtilities.invokeAndWait(action);
        Toolkit.getDefaultToolkit().removeAWTEventListener(opened);
        // The result is null when the action opened no dialog.
        return message.get();
    }

    static Organization organization() throws Exception {
        return edt(() -> {
            click("managementview.menu.business.create_organization");
            // Index 1 assumes a fresh project's root owns exactly one element ahead of the new
            // organization.
            return (Organization) ProjectModel.getRootModel().getOwnedElements().get(1);
        });
    }

    @Test
    void organizationBusinessesAsTableWithCreateDeleteOpen() throws Exception {
        Organization org = organization();
        edt(() -> {
            show(org);
            assertTrue(tab() instanceof OrganizationBusinessTab);
            // Two Creates give two businesses and two table rows; the Delete that follows has no
            // selected row and removes nothing.
            click("Create");
            click("Create");
            assertEquals(2, org.getBusinesses().size());
            assertEquals(2, ((JTable) find(tab(), "table")).getRowCount());
            click("Delete");
            assertEquals(2, org.getBusinesses().size());
            selectRow(0);
            click("Delete");
            assertEquals(1, org.getBusinesses().size());
            selectRow(0);
            // Open on the remaining row selects that business in the tree and switches to its role
            // tab.
            click("Open");
            assertSame(org.getBusinesses().get(0), window.getSidePane().getProjectTreePart().getSelectedElement());
            assertTrue(tab() instanceof BusinessRoleTab);
            return null;
        });
    }

    @Test
    void projectEmployeesAsTableWithCreateDeleteOpen() throws Exception {
        edt(() -> {
            show(ProjectModel.getRootModel());
            assertTrue(tab() instanceof ProjectEmployeeTab);
            click("Create");
            assertEquals(1, ModelRegistry.getEmployees().size());
            // Delete with no row selected leaves the single employee. After Open has moved to that
            // employee, the root is shown again so the row can be selected and deleted.
            click("Delete");
            selectRow(0);
            click("Open");
            assertSame(ModelRegistry.getEmployees().get(0), window.getSidePane().getProjectTreePart().getSelectedElement());
            show(ProjectModel.getRootModel());
            selectRow(0);
            click("Delete");
            assertEquals(0, ModelRegistry.getEmployees().size());
            return null;
        });
    }

    @Test
    void rolesOfABusinessAndItsRiskControlMatrix() throws Exception {
        Organization org = organization();
        Business b = edt(() -> {
            show(org);
            click("Create");
            Business business = (Business) org.getBusinesses().get(0);
            show(business);
            click("Create");
            Role role = (Role) business.getRoles().get(0);
            assertTrue(role.getNameString().startsWith("role"));
            selectRow(0);
            // Deleting the role removes it both from the business and from the project's entity
            // store.
            click("Delete");
            assertTrue(business.getRoles().isEmpty());
            assertFalse(ProjectContext.getCurrentProject().doc.contains(role));
            click("managementview.menu.business.create_rcm");
            assertEquals("RiskControlMatrix", business.getRiskControlMatrix().getNameString());
            return business;
        });
        // dialogOf runs outside edt because it calls invokeAndWait itself; the second matrix is
        // refused with a message.
        assertEquals("This business already has a risk control matrix.", dialogOf("managementview.menu.business.create_rcm"));
        // The refused attempt added nothing: the business still owns a single element.
        assertEquals(1, b.getOwnedElements().size());
    }

    @Test
    void aRoleNameTakenInTheBusinessIsRefusedAndLeavesNoTransactionOpen() throws Exception {
        Organization org = organization();
        Business b = edt(() -> {
            show(org);
            click("Create");
            Business business = (Business) org.getBusinesses().get(0);
            show(business);
            click("Create");
            JomtEntityStore store = ProjectContext.getCurrentProject().doc;
            store.beginTransaction();
            // This direct model edit bypasses the GUI, so it opens and commits its own
            // transaction; it gives the existing role the name "role" plus packageNum.
            new SimpleRole(store, (Role) business.getRoles().get(0)).setName("role" + ProjectContext.getCurrentProject().packageNum);
            store.commitTransaction();
            return business;
        });
        // The refused Create reports name_conflict, leaves no transaction open and adds no role.
        assertTrue(dialogOf("Create").contains("name_conflict"));
        assertFalse(ProjectContext.getCurrentProject().doc.isInTransaction());
        assertEquals(1, b.getRoles().size());
        edt(() -> {
            // A later Create succeeds, so the refusal does not block further creation.
            click("Create");
            return null;
        });
        assertEquals(2, b.getRoles().size());
    }

    @Test
    void risksOfTheSelectedSimpleState() throws Exception {
        USimpleStateImp state = edt(() -> {
            JomtEntityStore store = ProjectContext.getCurrentProject().doc;
            UStateChartDiagram d = new UStateChartDiagram();
            USimpleStateImp s = new USimpleStateImp();
            SimpleStatePresentation p = new SimpleStatePresentation();
            // The diagram, state and presentation are added and linked in one transaction; the
            // presentation is placed at 40, 40 before showing the diagram.
            store.beginTransaction();
            store.add(d);
            store.add(s);
            store.add(p);
            new SimpleDiagram(store, d).addPresentation(p, s);
            p.setLocation(new Pnt2d(40, 40));
            store.commitTransaction();
            DiagramView view = window.showDiagram(d).getDiagramView();
            // With nothing selected on the diagram, add_risk adds no risk.
            click("managementview.menu.business.add_risk");
            assertTrue(s.getRisks().isEmpty());
            view.select(p);
            // With the state's presentation selected, add_risk gives it one risk and switches to
            // ElementTab; two Creates then make three risks.
            click("managementview.menu.business.add_risk");
            assertTrue(tab() instanceof ElementTab);
            click("Create");
            click("Create");
            // The copy keeps the original three in order, since the live list shrinks with each
            // delete below.
            List<Risk> risks = List.copyOf(s.getRisks());
            assertEquals(3, risks.size());
            // The menu item named risk1 removes the risk at index 1, leaving the first and the
            // third.
            click("managementview.menu.business.delete_risk.risk1");
            assertEquals(List.of(risks.get(0), risks.get(2)), s.getRisks());
            // Delete without a selected row removes nothing; selecting row 1 then deletes the
            // third original risk.
            click("Delete");
            selectRow(1);
            click("Delete");
            assertEquals(List.of(risks.get(0)), s.getRisks());
            return s;
        });
        // The risk2 item no longer matches a risk at that position; the error reaches a dialog,
        // and the one remaining risk stays.
        assertTrue(dialogOf("managementview.menu.business.delete_risk.risk2").contains("IndexOutOfBounds"));
        assertEquals(1, state.getRisks().size());
    }

    /**
     * A single synthetic left-button press is dispatched straight to the diagram component at x, y
     * in its own coordinates, with no release; placement here happens on the press alone.
     */
    static void press(DiagramView view, int x, int y) {
        JComponent c = view.getComponent();
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void activitiesFromTemplatesOnAStateChartDiagram() throws Exception {
        Path file = home.resolve("mine.properties");
        // The user template has one entry, "Check", with stereotype "check", and defines that
        // stereotype with an icon and the action_state flag.
        Files.writeString(file, "entry.count=1\nentry.1.name=Check\nentry.1.stereotypes=check\nentry.1.stereotype_id=stereotype.check\n"
            + "stereotype.check.name=check\nstereotype.check.icon=R0lGODlh\nstereotype.check.action_state=true\n");
        ActivityTemplate mine = new ActivityTemplate(file.toString(), false);
        UActivityDiagram d = new UActivityDiagram();
        UCompositeState top = new UCompositeState();
        DiagramView view = edt(() -> {
            // Adding the template to the list and rebuilding the customize toolbar gives it a
            // combo box at index 1, after the default combo at index 0.
            ActivityTemplateProperties.getInstance().getElements().add(mine);
            JomtUtilities.updateCustomizeToolBar();
            JomtEntityStore store = ProjectContext.getCurrentProject().doc;
            UStateMachine machine = new UStateMachine();
            machine.setTop(top);
            d.setStateMachine(machine);
            store.beginTransaction();
            store.add(d);
            store.add(machine);
            store.add(top);
            store.commitTransaction();
            DiagramView v = window.showDiagram(d).getDiagramView();
            // With no template chosen, a press places nothing.
            press(v, 100, 80);
            assertTrue(d.getPresentations().isEmpty());
            // Item 2 of the first combo places a "Decision" action state inside top, with notation
            // type 1, height 60 and a fill color.
            templates(0).setSelectedIndex(2);
            press(v, 100, 80);
            SimpleStatePresentation p = (SimpleStatePresentation) d.getPresentations().get(0);
            UActionState decision = (UActionState) p.getModel();
            assertEquals("Decision", decision.getNameString());
            assertEquals("decision", decision.getStereotypeString());
            assertSame(top, decision.getContainer());
            assertEquals(1, p.getNotationType());
            assertEquals(60, p.getHeight());
            assertEquals("#FFFFFFCC", p.getStyleMap().get("fill.color"));
            // The combo resets to index 0 after placing, so the press at 300, 80 adds nothing.
            assertEquals(0, templates(0).getSelectedIndex());
            press(v, 300, 80);
            assertEquals(1, d.getPresentations().size());
            // Item 1 of the second combo is the user's Check entry: notation type 2, icon "check",
            // and a stereotype registered with the profile manager.
            templates(1).setSelectedIndex(1);
            press(v, 200, 200);
            SimpleStatePresentation q = (SimpleStatePresentation) d.getPresentations().get(1);
            assertEquals(2, q.getNotationType());
            assertEquals("check", q.getIconID());
            assertNotNull(UMLProfileManager.instance().getStereotypeDefinition("check"));
            // Reselecting the entry means the press after the file is deleted uses this template
            // again.
            templates(1).setSelectedIndex(1);
            return v;
        });
        Files.delete(file);
        // With the file gone, the press opens a message dialog, adds no presentation and takes the
        // template off the list.
        assertEquals("The template file is gone; it is taken off the template list.", dialogOf(() -> press(view, 300, 300)));
        assertEquals(2, d.getPresentations().size());
        assertFalse(ActivityTemplateProperties.getInstance().getElements().contains(mine));
        // The rebuilt toolbar holds only the default combo.
        assertEquals(1, edt(() -> ((JToolBar) find(frame(), "customize_toolbar")).getComponentCount()));
    }

    @Test
    void aNewActivityDiagramOfTheSelectedBusinessGivesItsRisksARowInTheMatrixExport() throws Exception {
        Organization org = organization();
        DiagramView view = edt(() -> {
            show(org);
            click("Create");
            show((Business) org.getBusinesses().get(0));
            click("managementview.menu.business.create_rcm");
            click("managementview.menu.diagram.new.activity");
            DiagramView v = WindowContext.getCurrentDiagramView();
            templates(0).setSelectedIndex(2);
            press(v, 100, 80);
            v.select(v.getDiagram().getPresentations().get(0));
            click("managementview.menu.business.add_risk");
            return v;
        });
        assertSame(org.getBusinesses().get(0), view.getDiagram().getNamespace());
        Path file = home.resolve("matrix.xlsx");
        // Dialogs.answer is given the target file before the export starts; Dialogs.stop follows
        // once the click has returned.
        Dialogs.answer(file.toFile());
        CountDownLatch exported = new CountDownLatch(1);
        // invokeLater is used instead of edt because the click opens a modal MatrixExportDialog
        // that would keep invokeAndWait blocked; the latch records when the click returns.
        SwingUtilities.invokeLater(() -> {
            click("managementview.menu.file.export.matrix_excel");
            exported.countDown();
        });
        // The test thread polls every 50 ms until the dialog is showing.
        while (!(exportDialog() instanceof MatrixExportDialog)) {
            Thread.sleep(50);
        }
        edt(() -> {
            ((AbstractButton) find((MatrixExportDialog) exportDialog(), "Export...")).doClick();
            return null;
        });
        exported.await();
        Dialogs.stop();
        try (XSSFWorkbook book = new XSSFWorkbook(file.toFile())) {
            // The risk's state "Decision" appears in the first cell of row index 1, below row 0.
            assertEquals("Decision", book.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
        }
    }

    /**
     * Returns the first showing MatrixExportDialog, or null while none is up.
     */
    static Window exportDialog() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof MatrixExportDialog) {
                return w;
            }
        }
        return null;
    }

    static JFrame frame() {
        return (JFrame) window.getComponent().asComponent();
    }

    /**
     * Returns the i-th component of the customize toolbar, cast to a combo box; index 0 holds the
     * defaults, and index 1 the user template once one is added.
     */
    static JComboBox<?> templates(int i) {
        return (JComboBox<?>) ((JToolBar) find(frame(), "customize_toolbar")).getComponent(i);
    }
}
