/*
 * Base of the commands that write one style key on the selected presentations of the current
 * diagram. Subclasses name the key and its default value; the overridable hooks decide which
 * presentations take the key, whether one already holds the value, and how the value is written.
 * execute resolves the value, walks the selection once, and wraps the writes in a transaction when
 * useTransaction is set.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Objects;

import unnamed.BaseCommand;

/**
 * Sets the style getStyleKey() of the selected presentations to the argument (none: the default),
 * in one transaction; an invalid argument is refused and targets that have the value are skipped.
 */
public abstract class SetStyleValueCommand extends BaseCommand {
    /**
     * Null until set; execute then falls back to getDefaultValue().
     */
    protected String argumentString;

    @Override
    public void setArgumentString(String argument) {
        argumentString = argument;
    }

    protected abstract String getStyleKey();

    protected abstract String getDefaultValue();

    /**
     * The base refuses only null, which happens when no argument was set and the default is null
     * as well.
     */
    public boolean isValidArgument(String value) {
        return value != null;
    }

    public boolean isTargetPresentation(StyleHolder p, String key) {
        return p.isSupportedStyleKey(key);
    }

    /**
     * Objects.equals counts a missing style and a null value as equal, so a presentation without
     * the key is skipped when the value is null.
     */
    protected boolean hasStyleValue(StyleHolder p, String key, String value) {
        return Objects.equals(p.getStyleMapFromKey(key), value);
    }

    /** Stores the value; null removes the style. */
    protected void applyStyleValue(StyleHolder p, String key, String value) {
        // Reached with null only when a subclass's isValidArgument accepts null; the key is then
        // removed rather than stored.
        if (value == null) {
            p.removeStyleMap(key);
        } else {
            p.addStyleMap(key, value);
        }
    }

    @Override
    public void execute() {
        String value = argumentString == null ? getDefaultValue() : argumentString;
        DiagramView view = WindowContext.getCurrentDiagramView();
        // This check runs before any transaction starts, so a refused value or a missing diagram
        // changes nothing and only sets result 1.
        if (!isValidArgument(value) || view == null) {
            setResult(1);
            return;
        }
        String key = getStyleKey();
        EntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            if (useTransaction) {
                doc.beginTransaction();
            }
            for (UPresentation p : view.getSelectedPresentations()) {
                // Presentations that already hold the value are skipped, so a selection that has
                // it everywhere commits a transaction with no writes.
                if (isTargetPresentation(p, key) && !hasStyleValue(p, key, value)) {
                    applyStyleValue(p, key, value);
                }
            }
            if (useTransaction) {
                doc.commitTransaction();
            }
        } catch (BadTransactionException | RuntimeException e) {
            // Any writes already made to earlier presentations are rolled back with the abort.
            if (useTransaction) {
                doc.abortTransaction();
            }
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
