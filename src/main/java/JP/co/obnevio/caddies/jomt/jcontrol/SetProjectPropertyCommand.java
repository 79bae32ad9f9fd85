/*
 * Applies project style properties according to a mode string given as the command argument. In
 * "set" mode it either opens the project property dialog or, after a yes answer, loads the style
 * keys and values. "new" and "system" load without asking, "sync" asks first, and any other mode
 * does nothing. The loaded keys (targets) and values (styleValues) are then written to the
 * application preferences and as style entries on the project model. This happens inside a
 * transaction when useTransaction is set, with the auto-save lock changed for the commit and
 * restored afterward.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StyleKeyTypes;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.ProjectPropertyDialog;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Frame;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DialogUtil;
import unnamed.ComponentWrapper;

/**
 * プロジェクトのプロパティ設定コマンド。<p>
 */
public class SetProjectPropertyCommand extends ProjectStyleCommand {

    /**
     * 実行モード。<br>
     * "set" : プロジェクトのプロパティを設定する。<br>
     * "new" : 新規プロジェクト。<br>
     * "sync" : テンプレートの最新化<br>
     * "system" : 標準テンプレートを設定する。
     */
    private String mode = "";

    private static final Logger logger = LoggerFactory.getLogger(SetProjectPropertyCommand.class);

    @Override
    public void setArgumentString(String arg) {
        // The argument string is the mode itself, for example "sync".
        setMode(arg);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public void execute() {
        boolean isShow = false;
        boolean isConfirm = false;
        // Without preferences there is nowhere to write the values, so the command stops before
        // touching the project.
        if (AppContext.preferences == null) return;
        JomtEntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;

        if ("set".equals(mode)) {
            // When shouldShowDialog is true, the dialog takes over and this run writes nothing.
            if (shouldShowDialog(doc)) {
                showPropertyDialog();
                return;
            } else {
                // isShow makes the success message appear after the write, and isConfirm makes a
                // follow-up "set" command run at the end.
                isShow = true;
                isConfirm = true;

                if (ErrorReporter.showConfirm("app", "project_property_apply.message")
                        != JOptionPane.YES_OPTION) {
                    return;
                }
                loadStyleKeys();
                loadStyleValues();

            }
        } else if ("new".equals(mode)) {
            loadStyleKeys();
            loadStyleValues();
        } else if ("sync".equals(mode)) {

            if (ErrorReporter.showConfirm("app", "project_property_sync.message")
                    != JOptionPane.YES_OPTION) {
                return;
            }

            isShow = true;
            loadStyleKeys();
            loadStyleValues();
        } else if ("system".equals(mode)) {

            isShow = false;
            loadStyleKeys();
            loadStyleValues();
        } else {
            return;
        }

        // The current lock state is kept so the finally block can put it back whether the write
        // succeeds or fails.
        boolean autoSaveSetting = AutoSavePrjSeqCommand.isAutoSaveLocked();
        try {
            if (useTransaction) {
                doc.beginTransaction();
            }
            // SimpleUmlUtil is pointed at this project's store before any SimpleModel is built on
            // it.
            SimpleUmlUtil.setEntityStore(doc);
            for (int i = 0; i < targets.size(); i++) {
                String key = (String) targets.get(i);
                // A key with no entry in styleValues gives a null value; the toString calls below
                // then throw, and the generic catch reports the error.
                Object value = styleValues.get(key);
                SimpleModel simple = new SimpleModel(doc, DefaultModelProvider.getModel(doc));
                // Each value goes first to the preferences, with the type StyleKeyTypes gives for
                // its key, and then into the model's style map.
                AppContext.preferences.setValue(key,
                                          StyleKeyTypes.typeOf(key),
                                          value.toString());
                // JomtEntityStore にスタイル値を設定する
                if (JomtUtilities.isRgbaValue(value.toString())) {
                    // For an RGBA value, characters 1 and 2 are stored under the key plus ".alpha"
                    // and the rest under the key with a new "#". A value "#80FF0000" gives alpha
                    // "80" and color "#FF0000".
                    simple.addStyleMap(key + ".alpha", value.toString().substring(1,3));
                    simple.addStyleMap(key, "#" + value.toString().substring(3));
                } else {
                    simple.addStyleMap(key, value.toString());
                }
                logger.debug("[Key]={} [Value]={}", key, value.toString());

            }

            if (useTransaction) {
                // Auto-save is locked just before the commit; finally restores the state saved
                // earlier.
                AutoSavePrjSeqCommand.setAutoSaveLocked(true);
                doc.commitTransaction();
            }
            if (AppContext.frameController != null) {
                AppContext.frameController.refresh(false);
            }
            // 確認表示
            if (isShow) {
                ErrorReporter.showMessage("app",
                                  "project_property_apply_success.message",
                                  (Object[]) null);
            }
        } catch (BadTransactionException ex) {
            // Both catch blocks report the error and, when a transaction was opened, abort it; the
            // two branches act the same.
            ErrorReporter.reportError(ex);
            if (useTransaction) {
                doc.abortTransaction();
            }
        } catch (Exception ex) {
            ErrorReporter.reportError(ex);
            if (useTransaction) {
                doc.abortTransaction();
            }
        } finally {
            AutoSavePrjSeqCommand.setAutoSaveLocked(autoSaveSetting);
        }

        // After a confirmed "set" write, a fresh command is run in "set" mode, and it goes through
        // shouldShowDialog again.
        if (isConfirm) {
            SetProjectPropertyCommand command = new SetProjectPropertyCommand();
            command.setArgumentString("set");
            runCommand(command);
        }


    }
    
    /**
     * プロジェクト設定ダイアログを表示する。<p>
     * 
     */
    private void showPropertyDialog() {
        // The frame of the main window's ComponentWrapper becomes the owner of the dialog returned
        // by getInstance.
        Frame frame = ((ComponentWrapper)
            AppContext.WindowContext.getMainWindow()
                                   .getComponent()).getFrame();
        DialogUtil.prepare(AppContext.WindowContext.getMainWindow().getComponent());
        ProjectPropertyDialog.getInstance(frame).setVisible(true);
    }
}
