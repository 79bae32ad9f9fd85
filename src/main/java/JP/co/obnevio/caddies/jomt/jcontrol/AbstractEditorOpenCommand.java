/*
 * Base for editor-opening commands that binds actions to configured keys: an action looked up by
 * name in a map, or given directly, is paired with the keystroke string the key bindings hold for
 * a key name, adjusted on Mac, and registered on the editor component.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;

import unnamed.BaseCommand;
import unnamed.EditorComponent;

public abstract class AbstractEditorOpenCommand extends BaseCommand{

	public abstract void execute(Object arg);
	
    /**
     * Mapからアクション名で取り出したactionを、キー名称のキーストロークでコンポーネントにバインドします。
     *
     * @param component コンポーネント
     * @param actions アクションのマップ
     * @param keyName キー名称
     * @param actionName アクション名
     */
    protected void bindKeyByMapEntry(EditorComponent component,Map actions,String keyName,String actionName){

    	bindKeyByName(component,keyName,(Action)actions.get(actionName));
    }

    /**
     * キー名称とアクションをバインドします。
     * @param component コンポーネント
     * @param keyName キー
     * @param action アクション
     */
    protected void bindKeyByName(EditorComponent component,String keyName,Action action){

        String keyStroke = AppContext.getKeyBindings().getKeyStroke(keyName);
        bindKeyStroke(component,action,keyStroke);
    }

    /**
     * アクション対キーストロークとしてコンポーネントにバインドします。
     * @param component コンポーネント
     * @param action アクション
     * @param keyStroke キーストロークを表す文字列
     */
    private void bindKeyStroke(EditorComponent component,Action action,String keyStroke){

        // A key name with no configured stroke, or a string KeyStroke cannot parse, binds nothing.
        if (keyStroke != null) {
            if (AppContext.isMac()) {
                // On Mac, "control released Z" becomes "meta released Z", then "meta pressed Z",
                // and DELETE becomes BACK_SPACE; only the first occurrence of each word is
                // replaced.
                keyStroke = keyStroke.replaceFirst("control","meta");
                if (keyStroke.indexOf("meta") >= 0) {
                    keyStroke = keyStroke.replaceFirst("released","pressed");
                }
                keyStroke = keyStroke.replaceFirst("DELETE","BACK_SPACE");
            }
            KeyStroke stroke = KeyStroke.getKeyStroke(keyStroke);
            if (stroke != null) {
                component.bindKey(stroke,action);
            }
        }
    }

}
