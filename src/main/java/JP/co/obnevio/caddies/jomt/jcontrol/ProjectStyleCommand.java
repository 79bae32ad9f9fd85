package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.util.PreferenceStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StyleKeyTypes;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseCommand;

/** Base of the commands that set the project properties: the style keys and their values. */
public abstract class ProjectStyleCommand extends BaseCommand {
    /** The style keys to set. */
    protected List targets;
    /** The value of each key; preset values are kept, the others come from the system. */
    protected Map styleValues;

    public void setStyleValues(Map values) {
        styleValues = values;
    }

    /** True when the project holds its properties already, so that they are edited rather than set. */
    protected boolean shouldShowDialog(JomtEntityStore doc) {
        UModel model = DefaultModelProvider.getModel(doc);
        return StyleKeyTypes.keys().stream().anyMatch(k -> model.getStyleMapFromKey(k) != null);
    }

    protected void loadStyleKeys() {
        targets = StyleKeyTypes.keys();
    }

    /** The system's value of each key: the user's setting, else the program's default. */
    protected void loadStyleValues() {
        if (styleValues == null) {
            styleValues = new HashMap();
            PreferenceStore system = StyleSupportAccessor.getSystemResource();
            for (Object key : targets) {
                String value = AppContext.preferences.getString((String) key);
                value = value != null ? value : system == null ? null : system.getProperty("default." + key);
                if (value != null) {
                    styleValues.put(key, value);
                }
            }
        }
        targets = new ArrayList(targets);
        targets.retainAll(styleValues.keySet());
    }
}
