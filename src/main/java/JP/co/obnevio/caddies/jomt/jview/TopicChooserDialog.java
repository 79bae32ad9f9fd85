/*
 * A modal list dialog that shows mind-map topics by their labels and reports which ones the user
 * picked. Only the OK button sets chosen before it disposes the dialog. Closing the window any
 * other way leaves chosen false, so getChosenTopics then gives an empty list.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** Asks which of the dropped mind-map topics to use. */
public class TopicChooserDialog extends JDialog {
    private final JList<IMMTopicPresentation> list;
    private boolean chosen;

    public TopicChooserDialog(Frame owner, List topics) {
        super(owner, true);
        // The raw list is copied into a typed array, so every element must be an
        // IMMTopicPresentation or toArray throws ArrayStoreException.
        list = new JList<>((IMMTopicPresentation[]) topics.toArray(new IMMTopicPresentation[0]));
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
                return super.getListCellRendererComponent(l, ((IMMTopicPresentation) v).getLabel(), i, s, f);
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            chosen = true;
            dispose();
        });
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(ok, BorderLayout.SOUTH);
        pack();
    }

    /** The topics chosen, none when the dialog was closed otherwise. */
    public List<IMMTopicPresentation> getChosenTopics() {
        return chosen ? list.getSelectedValuesList() : List.of();
    }
}
