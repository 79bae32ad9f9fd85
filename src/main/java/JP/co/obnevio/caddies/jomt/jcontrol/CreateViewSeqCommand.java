/*
 * When a main window exists, walks the project's root entities in iteration order, opens the first
 * UDiagram it meets and stops looking, then refreshes all views.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.Iterator;

import unnamed.BaseCommand;

/** Opens the first diagram of a project whose root was replaced and refreshes the views. */
public class CreateViewSeqCommand extends BaseCommand {
    private Project project;

    public void setProject(Project project) {
        this.project = project;
    }

    @Override
    public void execute() {
        // Without a main window nothing is shown or refreshed.
        if (WindowContext.getMainWindow() == null) {
            return;
        }
        for (Iterator it = project.doc.getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UDiagram) {
                WindowContext.getMainWindow().showDiagram((UDiagram) e);
                break;
            }
        }
        // Runs even when the root holds no diagram.
        WindowContext.refreshViews();
    }
}
