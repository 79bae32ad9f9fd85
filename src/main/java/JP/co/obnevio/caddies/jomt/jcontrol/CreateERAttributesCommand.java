package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import unnamed.BaseCommand;

/** Adds an attribute to an entity for each dropped class, named after it; the argument "pk" makes them primary keys. */
public class CreateERAttributesCommand extends BaseCommand {
    private boolean primaryKey;
    private EREntity entity;
    private final List names = new ArrayList();

    @Override
    public void setArgumentString(String argument) {
        primaryKey = "pk".equals(argument);
    }

    public void setEntity(EREntity entity) {
        this.entity = entity;
    }

    public void setClasses(Set classes) {
        for (Object c : classes) {
            names.add(((UModelElement) c).getNameString());
        }
    }

    /** The attribute names. */
    protected void setNames(Collection names) {
        this.names.clear();
        this.names.addAll(names);
    }

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            EntityStore.prepareChange(entity);
            for (Object name : names) {
                ERAttribute a = new ERAttribute();
                a.setNameString((String) name);
                a.setOwner(entity);
                doc.add(a);
                entity.getOwnedAttributes().add(a);
                if (primaryKey) {
                    entity.getPrimaryKeys().add(a);
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
