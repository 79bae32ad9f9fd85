/*
 * On each mouse press, runs a command that creates the template entry at index at the pressed
 * point. setDiagramView must be called before any press, because the press converts screen
 * coordinates through that view's presentation holder.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;

import com.fenralia.judebiz.control.CreateActivityFromTemplateCommand;
import com.fenralia.judebiz.model.ActivityTemplate;

import java.awt.event.MouseEvent;

import unnamed.CommandInvoker;

/** A click places entry index of the template there; the command then puts the view back to its select tool. */
public class CreateActivityFromTemplateMode extends JomtMode {
    private final ActivityTemplate template;
    private final int index;
    private DiagramView view;

    public CreateActivityFromTemplateMode(ActivityTemplate template, int index) {
        this.template = template;
        this.index = index;
    }

    @Override
    public void setDiagramView(DiagramView view) {
        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        CreateActivityFromTemplateCommand command = new CreateActivityFromTemplateCommand();
        command.setTemplate(template);
        command.setTemplateIndex(index);
        // Screen pixels are converted to model coordinates, so zoom and scroll do not shift the
        // placement.
        command.setLocation(new Pnt2d(view.getPresentationHolder().toModelX(e.getX()), view.getPresentationHolder().toModelY(e.getY())));
        CommandInvoker.getInstance().execute(command);
        // Consuming the event keeps other listeners from acting on the same press.
        e.consume();
    }
}
