/*
 * Shows the hyperlink information dialog for a model element or diagram. Subclasses decide the
 * target by implementing getObservable, and execute opens a modal-style dialog owned by the main
 * frame for that target. localize supplies the dialog title and is shared with subclasses.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.HyperlinkInfoDialog;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Frame;

import unnamed.BaseCommand;
import unnamed.MainFrameHolder;

/**
 * ハイパーリンク情報を表示するコントローラ
 */
public abstract class HyperlinkInfoCommand extends BaseCommand {

    /**
     * コンストラクタ。
     */
    public HyperlinkInfoCommand() {

    }

    /**
     * リンクを設定するモデル、又は図を返します。
     * 
     * @return ハイパーリンク情報設定ダイアログを開くモデル、又は図。
     */
    protected abstract IExObservable getObservable();

    /**
     * このコントローラを実行する
     */
    @Override
    public void execute() {
        try {
            IExObservable target = getObservable();
            // A null target, for example when several items are selected, means no dialog is
            // opened and nothing is reported.
            if (target != null) {
                Frame frame = ((MainFrameHolder) AppContext.WindowContext.getMainWindow().getComponent()).getOwnerFrame();
                HyperlinkInfoDialog dialog = new HyperlinkInfoDialog(frame, target);
                // pack runs before setLocationRelativeTo so the dialog is centred using its final
                // size.
                dialog.pack();
                dialog.setLocationRelativeTo(frame);
                dialog.setTitle(localize("ui.hyperlink_information_dialog.title"));
                dialog.setVisible(true);
            }
        } catch (Exception e) {
            // Any exception raised while resolving the target or building the dialog is shown to
            // the user rather than passed on.
            ErrorReporter.showError(e);
        }
    }

    /**
     * リソースファイルよりローカライズされたメッセージを返します。
     * 
     * @param key リソースのキー
     * @return ローカライズされたメッセージ
     */
    protected static String localize(String key) {
        String str = AppContext.getInstance().getString(key);
        // A missing resource falls back to the key itself, so a missing entry shows the raw key as
        // the title instead of failing.
        if (str == null) {
            return key;
        }
        return str;
    }
}
