package unnamed;

import javax.swing.JTable;

/** The table whose cells show their full text as a tooltip when it does not fit. */
public class EllipsisTableBase extends JTable {
}
