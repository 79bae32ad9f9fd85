/*
 * Switches the inheritance property panel to its subtype selection through selectType(1); when the
 * property container has no inheritance panel, nothing happens.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.InheritancePropertyPanel;

import unnamed.BaseCommand;

/**
 * Inheritance の SubType を選択状態にする処理を行うコマンドです.
 *
 */
public class SetInhiretanceSubTypeCommand extends BaseCommand {

    /**
     * コマンドを実行します.
     */
    @Override
    public void execute() {
        InheritancePropertyPanel propertyView = WindowContext.getPropertyContainer().getInheritancePanel();

        // スーパータイプ・サブタイププロパティパネルである場合にのみ、スーパー/サブタイプをサブタイプに変更します。
        if (propertyView != null) {
            propertyView.selectType(1);
        }
    }

}
