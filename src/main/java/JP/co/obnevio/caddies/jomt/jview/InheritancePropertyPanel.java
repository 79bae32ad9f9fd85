/*
 * Shows one end of a subtype relationship at a time. Two grouped radio buttons pick the end, and
 * selectType fills a read-only name field and a key list from that entity. The constructor wires
 * each button to selectType and ends on index 0. shownType keeps the chosen index so the tabs can
 * show the same end again when they rebuild the panel for the same relationship.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** The property panel of a subtype relationship: choose the supertype (0) or the subtype (1) to see that entity and its keys. */
public class InheritancePropertyPanel extends JPanel {
    /**
     * Package-visible together with shownType, so InheritanceTab can check whether a reload shows
     * the same relationship and which end was on screen.
     */
    final ERSubtypeRelationship relationship;
    int shownType;
    private final JRadioButton[] typeButtons = {
            new JRadioButton(ErrorReporter.getMessage("app", "ui.inheritance.supertype.label")),
            new JRadioButton(ErrorReporter.getMessage("app", "ui.inheritance.subtype.label")) };
    private final JTextField entityName = new JTextField();
    private final DefaultListModel keys = new DefaultListModel();

    public InheritancePropertyPanel(ERSubtypeRelationship relationship) {
        super(new BorderLayout());
        this.relationship = relationship;
        JPanel north = new JPanel(new GridLayout(0, 1));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < typeButtons.length; i++) {
            // A per-iteration copy, because the lambda needs an effectively final value and i
            // changes.
            int index = i;
            typeButtons[i].addActionListener(e -> selectType(index));
            group.add(typeButtons[i]);
            north.add(typeButtons[i]);
        }
        entityName.setEditable(false);
        north.add(entityName);
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(new JList(keys)), BorderLayout.CENTER);
        // Runs after the buttons are wired and added, so the panel opens with button 0 selected
        // and the supertype's name and keys filled in.
        selectType(0);
    }

    /**
     * Index must be 0 or 1, or typeButtons[index] throws. Calling setSelected in code fires no
     * ActionEvent, so this does not call itself again through the button listener.
     */
    public void selectType(int index) {
        shownType = index;
        typeButtons[index].setSelected(true);
        EREntity entity = index == 0 ? relationship.getSupertype() : relationship.getSubtype();
        entityName.setText(entity.getNameString());
        // Clearing first means that switching ends leaves only the new entity's keys. Each primary
        // key is cast to ERAttribute and listed by name, in the order getPrimaryKeys returns them.
        keys.clear();
        for (Object key : entity.getPrimaryKeys()) {
            keys.addElement(((ERAttribute) key).getNameString());
        }
    }

    /** The name of the entity shown. */
    public String getEntityName() {
        return entityName.getText();
    }
}
