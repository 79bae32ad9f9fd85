package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.jomt.jview.PresentationView;

import javax.swing.JPanel;

/** The component of a diagram tab; the diagram itself is in its window on the desktop. */
class PresentationPanel extends JPanel {
    private final PresentationView view;

    PresentationPanel(PresentationView view) {
        this.view = view;
    }

    PresentationView getPresentationView() {
        return view;
    }
}
