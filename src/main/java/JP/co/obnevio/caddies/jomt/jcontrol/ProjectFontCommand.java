package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * Sets a font that many presentations follow: the dialog starts from the style model's font, a size
 * above the maximum or an unchanged font is not applied; the old fonts are recorded before the new
 * one is applied, and the presentations are adjusted after.
 */
public abstract class ProjectFontCommand extends SetFontCommand {
    protected JomtEntityStore project;
    protected UPresentation[] targets;
    protected JFont selectedFont;

    /** Puts the presentations the font reaches into targets. */
    protected abstract void collectPresentations();

    protected abstract StyleHolder getProjectModel();

    protected abstract int getMaxFontSize();

    protected abstract boolean isFontChanged();

    protected abstract void applyProjectFont();

    /** Records what the adjustment needs of the fonts before the change. */
    protected abstract void postExecuteFont();

    protected abstract JFont getCurrentFont();

    protected abstract String getDefaultFontKey();

    /** Fits the presentations to the new font. */
    protected void adjustAfterFontChange() {
        resizePresentations();
    }

    @Override
    protected void prepareTargets() {
        project = (JomtEntityStore) entityStore;
        collectPresentations();
        presentations = targets;
    }

    @Override
    protected StyleHolder getTargetPresentation() {
        return getProjectModel();
    }

    @Override
    protected String getDialogTitle() {
        return ErrorReporter.getMessage("app", "project_font.title");
    }

    @Override
    protected boolean shouldApply() {
        selectedFont = defaultFont;
        if (selectedFont.getFontSize() > getMaxFontSize()) {
            ErrorReporter.showErrorMessage("app", "tell_project_font_size_error.message", new Object[] {getMaxFontSize()});
            return false;
        }
        return isFontChanged();
    }

    @Override
    protected JFont createNewFont() {
        return selectedFont;
    }

    @Override
    protected void beforeApply() {
        postExecuteFont();
    }

    @Override
    protected void applyFont() {
        applyProjectFont();
    }

    @Override
    protected void applyChanges() {
        adjustAfterFontChange();
    }
}
