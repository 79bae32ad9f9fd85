/*
 * Writes one tagged value on the owner through SimpleModelElement, inside a single transaction of
 * the current project's store. On a transaction or runtime failure the transaction is aborted, the
 * command result becomes 1 and the exception is reported. The owner, tag name and value must be
 * set beforehand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import unnamed.BaseCommand;

/** Sets a tagged value of an element from the text edited in place, making it when missing. */
public class CreateTaggedValueFromDirectEditCommand extends BaseCommand {
    private UModelElement owner;
    private String tagName;
    private String value;

    public void setOwner(UModelElement owner) {
        this.owner = owner;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            // The tag is addressed by name on the owner; setTaggedValue decides whether it is
            // created or updated.
            new SimpleModelElement(doc, owner).setTaggedValue(tagName, value);
            doc.commitTransaction();
        } catch (BadTransactionException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
