/*
 * Replaces the label of a TextPresentation in its own transaction and resizes the presentation to
 * the new text; a transaction failure or runtime exception aborts, sets result 1 and shows the
 * exception.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import unnamed.BaseCommand;

/** Sets the text of a free text on a diagram. */
public class ModifyTextCommand extends BaseCommand {
    private String text;
    private TextPresentation presentation;

    public void setText(String text) {
        this.text = text;
    }

    public void setPresentation(TextPresentation presentation) {
        this.presentation = presentation;
    }

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            // Unlike the commands gated on useTransaction, this one always opens a transaction.
            doc.beginTransaction();
            presentation.setLabel(text);
            // Resize follows setLabel, so the size is computed from the new text.
            presentation.resize();
            doc.commitTransaction();
        } catch (BadTransactionException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
