package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import unnamed.BaseCommand;

/** Adds an attribute to an entity for each dropped class, named after it and of its type; the argument "pk" makes them primary keys. */
public class CreateERAttributesCommand extends BaseCommand {
    private boolean primaryKey;
    private EREntity entity;
    private final List<String> names = new ArrayList<>();
    private final List<UClassifier> types = new ArrayList<>();

    @Override
    public void setArgumentString(String argument) {
        primaryKey = "pk".equals(argument);
    }

    public void setEntity(EREntity entity) {
        this.entity = entity;
    }

    public void setClasses(Set classes) {
        for (Object c : classes) {
            names.add(((UClassifier) c).getNameString());
            types.add((UClassifier) c);
        }
    }

    /** Attributes of these names and no type. */
    protected void setNames(Collection names) {
        for (Object name : names) {
            this.names.add((String) name);
            types.add(null);
        }
    }

    /** All the attributes or, when one breaks a rule, none and a message. */
    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (int i = 0; i < names.size(); i++) {
                new SimpleERAttribute(doc).createERAttribute(entity, names.get(i), types.get(i), primaryKey);
            }
            doc.commitTransaction();
        } catch (ERException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showMessage("er", e.getMessage());
        } catch (BadTransactionException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
