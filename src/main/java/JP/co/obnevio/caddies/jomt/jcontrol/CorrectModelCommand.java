package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/** Repairs one kind of fault in a project that was just read, before it is used. */
public abstract class CorrectModelCommand extends BaseCommand {
    protected Project project;

    public void setProject(Project project) {
        this.project = project;
    }

    @Override
    public void execute() {
        correct(project.doc);
    }

    protected abstract void correct(JomtEntityStore store);

    /** The store's entities of a kind, in a list that may change while the store does. */
    protected static <T> List<T> all(JomtEntityStore store, Class<T> kind) {
        List<T> found = new ArrayList<>();
        for (Object e : store.getAllEntities()) {
            if (kind.isInstance(e)) {
                found.add(kind.cast(e));
            }
        }
        return found;
    }
}
