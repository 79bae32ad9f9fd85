/*
 * Switches the inheritance property panel to its supertype selection through selectType(0); when
 * the property container has no inheritance panel, nothing happens.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.InheritancePropertyPanel;

import unnamed.BaseCommand;

/**
 * Inheritance の SuperType を選択状態にする処理を行うコマンドです.
 *
 */
public class SetInhiretanceSuperTypeCommand extends BaseCommand {

    /**
     * コマンドを実行します.
     */
    @Override
    public void execute() {
        InheritancePropertyPanel propertyView = WindowContext.getPropertyContainer().getInheritancePanel();

        // スーパータイプ・サブタイププロパティパネルである場合にのみ、スーパー/サブタイプをスーパータイプに変更します。
        if (propertyView != null) {
            propertyView.selectType(0);
        }
    }
}
