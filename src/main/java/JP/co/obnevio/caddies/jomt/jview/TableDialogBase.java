/*
 * Builds the dialog in a fixed order of abstract steps: createModel, then layoutContent, then
 * configureView, then centring on the owner.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** A modal dialog around a table of items, closed by the "OK" or "CANCEL" action command. */
public abstract class TableDialogBase extends JDialog implements ActionListener {
    protected TableModelBase tablePanel;
    protected String diagramType;
    private boolean confirmed;

    public TableDialogBase(JFrame owner, List list, String diagramType) {
        super(owner, true);
        this.diagramType = diagramType;
        // These run from the constructor, before a subclass's own field initialisers, so a
        // subclass step cannot rely on its fields being set yet.
        createModel(list);
        layoutContent(list);
        configureView();
        setLocationRelativeTo(owner);
    }

    protected abstract void layoutContent(List list);

    protected abstract String getDialogTitle();

    protected abstract void createModel(List list);

    protected abstract JPanel createButtonPanel();

    protected abstract void configureView();

    protected String getResourceString(String key) {
        return ErrorReporter.getMessage("app", key);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Commits a pending cell edit so the table holds it when the dialog closes.
        if (tablePanel.table.isEditing()) {
            tablePanel.table.getCellEditor().stopCellEditing();
        }
        // Any command but "OK", "CANCEL" included, closes the dialog unconfirmed.
        confirmed = "OK".equals(e.getActionCommand());
        dispose();
    }

    /** Whether the dialog was closed with OK. */
    public boolean isConfirmed() {
        return confirmed;
    }

    public TableModelBase getTablePanel() {
        return tablePanel;
    }
}
