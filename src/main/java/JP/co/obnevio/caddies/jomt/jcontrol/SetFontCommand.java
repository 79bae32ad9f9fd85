/*
 * Base for commands that change the font of diagram presentations. execute picks an entity store,
 * lets the subclass gather targets, keeps only presentations that support the "font" style key,
 * and gets a font either preset through setDefaultFont or chosen in the shared font chooser
 * dialog. When a font is available and shouldApply agrees, the subclass hooks createNewFont,
 * beforeApply and applyFont run in that order, followed by applyChanges, which by default marks
 * each target changed and resizes it. When useTransaction is set, all of that runs in one
 * entity-store transaction that is committed on success and aborted on failure, with the window
 * marked busy throughout. The fields defaultFont, newFont, the three auto flags and presentations
 * are the state these steps share.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.view.swing.FontPanel;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.jomt.jsystem.MessageResources;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ShapePropertyWriter;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.FontConverter;
import JP.co.obnevio.caddies.jomt.jutil.FontUtil;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.ArrayList;
import java.util.List;

import unnamed.FontChooserDialog;

/**
 * フォント設定を行うコマンドの抽象クラス.
 *
 */
public abstract class SetFontCommand extends SetStyleValueCommand {

    /**
     * 適用するフォント.
     */
    protected JFont defaultFont = null;

    /**
     * フォント設定されたフォント.
     */
    protected JFont newFont = null;

    /**
     * フォント名自動.
     */
    protected boolean fontNameAuto = false;

    /**
     * フォントスタイル自動.
     */
    protected boolean fontStyleAuto = false;

    /**
     * フォントサイズ自動.
     */
    protected boolean fontSizeAuto = false;

    /**
     * 表現リスト.
     */
    protected UPresentation[] presentations;

    /**
     * EntityStore.
     */
    protected EntityStore entityStore = null;

    /**
     * プレゼンテーションの配列を設定します.
     * @param a_presentations プレゼンテーションの配列
     */
    public void setPresentations(final UPresentation[] a_presentations) {
        // The array is kept as given; filterPresentations later replaces this field with a new
        // array that holds only the entries supporting the "font" style key.
        this.presentations = a_presentations;
    }

    /**
     * EntityStoreを設定します.
     * @param a_entityStore EntityStore
     */
    public void setEntityStore(final EntityStore a_entityStore) {
        // When this is never called, execute falls back to the current project's doc store on its
        // first run and keeps using it.
        this.entityStore = a_entityStore;
    }

    /**
     * コマンドが有効かどうかを返します.
     * @return 有効かどうか
     */
    protected boolean isEnabled() {
        // Returning false from an override makes execute deactivate the ShapePropertyWriter and
        // stop before any dialog is shown.
        return true;
    }

    /**
     * ダイアログの初期値に使うプレゼンテーションを返します.
     * @return プレゼンテーション
     */
    protected abstract StyleHolder getTargetPresentation();

    /**
     * コマンドを実行します.
     */
    @Override
    public void execute() {
        // Only a missing store is filled in, so a store given through setEntityStore takes
        // priority over the current project's.
        if (this.entityStore == null) {
            Project project = ProjectContext.getCurrentProject();
            this.entityStore = project.doc;
        }
        // When the store is already inside a transaction and this command would open its own, the
        // whole command is skipped, so it never begins a transaction inside an open one.
        if (this.entityStore.isInTransaction() && useTransaction) {
            return;
        }
        // The SimpleUML helpers are pointed at this store before the subclass prepares targets and
        // applies the font.
        SimpleUmlUtil.setEntityStore(this.entityStore);
        try {
            // Targets are prepared first because filterPresentations and the later resize steps
            // read the presentations field that this step may fill.
            prepareTargets();
            filterPresentations();
            if (!isEnabled()) {
                ShapePropertyWriter.setActive(false);
                return;
            }
            // After this call defaultFont is still null only if the user cancelled or closed the
            // dialog, and the next check then ends the command without changes.
            initFontDialog();
            if (defaultFont == null) {
                return;
            }
            if (shouldApply()) {
                try {
                    if (useTransaction) {
                        this.entityStore.beginTransaction();
                    }
                    WindowContext.beginBusy();
                    // newFont is set before beforeApply and applyFont run, so those hooks can read
                    // it.
                    newFont = createNewFont();
                    beforeApply();
                    applyFont();
                    // Resizing comes after the font is applied so that sizes are computed with the
                    // new font.
                    applyChanges();
                    if (useTransaction) {
                        this.entityStore.commitTransaction();
                    }
                    ShapePropertyWriter.setActive(false);
                } catch (BadTransactionException ble) {
                    ErrorReporter.report(ble);
                    if (useTransaction) {
                        this.entityStore.abortTransaction();
                    }
                } catch (Exception expX) {
                    if (useTransaction) {
                        this.entityStore.abortTransaction();
                    }
                    throw expX;
                } finally {
                    // endBusy sits in finally so the busy state set before the font is built is
                    // cleared on success and on every failure.
                    WindowContext.endBusy();
                }
            }
        } catch (Exception exp) {
            ErrorReporter.report(exp);
        }
    }

    /**
     * A font preset through setDefaultFont skips the dialog entirely; otherwise the shared dialog
     * instance is reconfigured on every call and seeded from getTargetPresentation.
     */
    private void initFontDialog() {
        if (defaultFont != null) {
            return;
        }
        // The owner is set before getInstance so that the shared dialog is parented to the main
        // window.
        FontChooserDialog.setOwner(WindowContext.getMainWindow().getComponent());
        final FontChooserDialog fcDialog = FontChooserDialog.getInstance();
        StyleHolder presentation = getTargetPresentation();
        fcDialog.setPreviewVisible(false);
        fcDialog.setApplyButtonVisible(false);
        final FontPanel fontPanel = fcDialog.getFontPanel();
        fontPanel.setTitle(getDialogTitle());
        // The value from getDpi, 96 unless a subclass overrides it, is handed to the dialog as
        // option 6.
        fcDialog.setOption(6, getDpi());
        setDialogLabel(presentation, fontPanel);
        // The panel is seeded with the target's name, style and size values and their auto flags
        // before the current font overrides the selection below.
        this.setDialogFontValues(presentation, fontPanel);
        // When the presentation yields no font, the panel keeps only the values set by
        // setDialogFontValues, and underline and strikethrough are left as they were.
        JFont font = PresentationStyleUtil.createFont(presentation);
        if (font != null) {
            fontPanel.setSelectedFont(FontConverter.convert(font));
            fontPanel.setUnderlined(font.isUnderlined());
            fontPanel.setStruckthrough(font.isStruckthrough());
        }
        if (defaultFont == null) {
            // Cancel and close return without setting defaultFont, which is how execute learns
            // that nothing should be applied.
            int answer = fcDialog.showDialog(MessageResources.getInstance().getString("tell_font_size_error.message"));
            if (answer == fcDialog.getCancelOption() || answer == fcDialog.getClosedOption()) {
                return;
            }
            // The font and the three auto flags are read from the dialog after it closes with any
            // other answer, and the flags are left for createNewFont in subclasses.
            defaultFont = FontUtil.createFont(fcDialog);
            fontNameAuto = fontPanel.isFontNameAuto();
            fontStyleAuto = fontPanel.isFontStyleAuto();
            fontSizeAuto = fontPanel.isFontSizeAuto();
        }
    }

    /**
     * 対象となるプレゼンテーションを準備します.
     */
    protected abstract void prepareTargets();

    /**
     * Only ITextPresentation targets give a label; a null or empty label leaves the panel's label
     * as it was.
     */
    private void setDialogLabel(final StyleHolder a_presentation, final FontPanel a_fontPanel) {
        String label = "";
        if (a_presentation != null && a_presentation instanceof ITextPresentation) {
            label = ((ITextPresentation) a_presentation).getLabel();
        }
        if (label != null && !label.equals("")) {
            a_fontPanel.setLabel(label);
        }
    }

    /**
     * For each of name, style and size the panel shows the default style value, and the auto flag
     * is true when the style map has no explicit value. When a value is present, the matching
     * ".auto" entry decides the flag, and a missing entry means false; for example font.name
     * "Arial" with no font.name.auto gives auto false, while no font.name at all gives auto true.
     */
    private void setDialogFontValues(final StyleHolder a_presentation, final FontPanel a_fontPanel) {
        a_fontPanel.setFontName(PresentationStyleUtil.getDefaultStyle(a_presentation, "font.name"));
        if (PresentationStyleUtil.getStyleMapValue(a_presentation, "font.name") == null) {
            a_fontPanel.setFontNameAuto(true);
        } else {
            if (PresentationStyleUtil.getStyleMapValue(a_presentation, "font.name.auto") != null) {
                // Boolean.valueOf treats any text other than "true" (ignoring case) as false.
                a_fontPanel.setFontNameAuto(
                        Boolean.valueOf(PresentationStyleUtil
                        .getStyleMapValue(a_presentation, "font.name.auto")).booleanValue());
            } else {
                a_fontPanel.setFontNameAuto(false);
            }
        }

        a_fontPanel.setFontStyle(PresentationStyleUtil.getDefaultStyle(a_presentation, "font.style"));
        if (PresentationStyleUtil.getStyleMapValue(a_presentation, "font.style") == null) {
            a_fontPanel.setFontStyleAuto(true);
        } else {
            if (PresentationStyleUtil.getStyleMapValue(a_presentation, "font.style.auto") != null) {
                a_fontPanel.setFontStyleAuto(
                        Boolean.valueOf(PresentationStyleUtil
                        .getStyleMapValue(a_presentation, "font.style.auto")).booleanValue());
            } else {
                a_fontPanel.setFontStyleAuto(false);
            }
        }

        // The default size must parse as an integer; otherwise NumberFormatException escapes to
        // execute's outer catch and is reported. Size auto is decided by getIntStyleMap returning
        // -1 instead of by a null check.
        a_fontPanel.setFontSize(Integer.parseInt(PresentationStyleUtil.getDefaultStyle(a_presentation, "font.size")));
        if (PresentationStyleUtil.getIntStyleMap(a_presentation, "font.size") == -1) {
            a_fontPanel.setFontSizeAuto(true);
        } else {
            if (PresentationStyleUtil.getStyleMapValue(a_presentation, "font.size.auto") != null) {
                a_fontPanel.setFontSizeAuto(
                        Boolean
                                .valueOf(PresentationStyleUtil.getStyleMapValue(a_presentation, "font.size.auto"))
                                .booleanValue());
            } else {
                a_fontPanel.setFontSizeAuto(false);
            }
        }
    }

    /**
     * フォントプロパティを持つプレゼンテーションのみに絞り込みます.
     */
    protected void filterPresentations() {
        // A null presentations field is left as it is, and resizePresentations also returns early
        // in that case.
        if (presentations == null) {
            return;
        }

        List filteredPresentations = new ArrayList();
        for (int i = 0; i < presentations.length; i++) {
            StyleHolder p = presentations[i];
            // Each element must be non-null, since it is asked directly for its style keys; for
            // example three presentations of which one lacks "font" become an array of two, in
            // their original order.
            if (p.isSupportedStyleKey("font")) {
                filteredPresentations.add(p);
            }
        }

        // Passing an array of the exact size makes toArray fill and return a UPresentation[] that
        // can be cast safely.
        presentations =
                (UPresentation[]) filteredPresentations.toArray(
                        new UPresentation[filteredPresentations.size()]);
    }

    @Override
    public boolean isTargetPresentation(final StyleHolder a_presentation, final String a_key) {
        // A presentation is a target only when the superclass accepts it, it is an
        // ILabelPresentation, and ClassifierKinds does not exclude its diagram.
        return super.isTargetPresentation(a_presentation, a_key)
                && a_presentation instanceof ILabelPresentation
                && !ClassifierKinds.isExcludedDiagram(((ILabelPresentation) a_presentation).getDiagram());
    }

    @Override
    protected String getDefaultValue() {
        // The default value is the encoded form of FontUtil's default font.
        return FontUtil.getDefaultFont().encode();
    }

    @Override
    public boolean isValidArgument(final String a_arg) {
        // Any non-null, non-empty argument is accepted; its font format is not checked here.
        return a_arg != null && !a_arg.equals("");
    }

    @Override
    protected boolean hasStyleValue(final StyleHolder a_presentation, final String a_styleName, final String a_argString) {
        // The presentation's effective font is built once, and then only the property named by
        // a_styleName is compared with the argument text; an unknown style name or a null argument
        // always gives false.
        JFont font = PresentationStyleUtil.createFont(a_presentation);
        if (a_styleName.equals("font.name")) {
            String face = font.getFontName();
            if (a_argString != null && a_argString.equals(face)) {
                return true;
            }
            return false;
        }
        if (a_styleName.equals("font.style")) {
            String style = font.getFontStyle();
            if (a_argString != null && a_argString.equals(style)) {
                return true;
            }
            return false;
        }
        if (a_styleName.equals("font.size")) {
            // An argument that does not parse as an integer becomes 0, so it matches only a size
            // of 0; for example "12" matches a 12-point font and "abc" does not.
            int size = font.getFontSize();
            if (a_argString != null) {
                int argInt = 0;
                try {
                    argInt = Integer.parseInt(a_argString);
                } catch (NumberFormatException exp) {
                    argInt = 0;
                }
                if (argInt == size) {
                    return true;
                }
                return false;
            }
            return false;
        }
        if (a_styleName.equals("font.struckthrough")) {
            boolean stroke = font.isStruckthrough();
            if (a_argString != null) {
                // The comparison is exact and case-sensitive against "true" or "false", so "TRUE"
                // never matches.
                if (a_argString.equals(Boolean.toString(stroke))) {
                    return true;
                }
                return false;
            }
            return false;
        }
        if (a_styleName.equals("font.underlined")) {
            boolean lines = font.isUnderlined();
            if (a_argString != null) {
                if (a_argString.equals(Boolean.toString(lines))) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    protected String getStyleKey() {
        // This is the same "font" key that filterPresentations and resizePresentations check.
        return "font";
    }

    /**
     * A font set here makes initFontDialog skip the dialog; because execute never clears
     * defaultFont, a font chosen in the dialog also stays set for later runs of the same instance.
     */
    public void setDefaultFont(final JFont a_font) {
        this.defaultFont = a_font;
    }

    /**
     * ダイアログのタイトルを返します.
     * @return ダイアログのタイトル
     */
    protected abstract String getDialogTitle();

    /**
     * 解像度を取得します.
     * @return 解像度
     */
    protected int getDpi() {
        // Resolution handed to the font dialog; subclasses may return another value.
        return 96;
    }

    /**
     * 変更の適用を許可するかを返します.
     * @return 変更の適用が許可されるならtrue
     */
    protected boolean shouldApply() {
        // Returning false from an override ends execute after the font is chosen, without opening
        // a transaction or calling any apply hook.
        return true;
    }

    /**
     * フォントの変更を適用します.
     */
    protected abstract void applyFont();

    /**
     * 変更の適用前の処理です.
     */
    protected void beforeApply() {
    }

    /**
     * 変更点の適用処理です.
     */
    protected void applyChanges() {
        // By default the only change applied after applyFont is resizing the targets.
        resizePresentations();
    }

    /**
     * 新しいフォントを生成して返します.
     * @return 新しいフォント
     */
    protected abstract JFont createNewFont();

    /**
     * プレゼンテーションのリサイズを行います.
     */
    protected void resizePresentations() {
        // Entries that do not support "font" are skipped again here, and every remaining entry is
        // marked changed before any type-specific resize.
        if (presentations == null) {
            return;
        }

        for (UPresentation presentation : presentations) {
            if (!presentation.isSupportedStyleKey("font")) {
                continue;
            }

            presentation.setChanged();

            // The branches are tried in order, so a presentation that is both a text and a label
            // presentation is handled only by the text branch; mind-map topics are marked changed
            // but never resized here.
            if (presentation instanceof ITextPresentation) {
                if (!(presentation instanceof IMMTopicPresentation)) {
                    ((ITextPresentation) presentation).resize();
                }
            } else if (presentation instanceof INotePresentation) {
                ((INotePresentation) presentation).resize();
            } else if (presentation instanceof ILabelPresentation) {
                // Label presentations on a mind-map diagram are marked changed but not resized.
                if (!(presentation.getDiagram() instanceof UMindMapDiagram)) {
                    ((ILabelPresentation) presentation).resize();
                }
            }
        }
    }
}
