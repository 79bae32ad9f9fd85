package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;

import java.util.HashMap;
import java.util.Map;

/** The top package of a project's model; its styles are the project's defaults. */
public class UModel extends UPackageImp implements StyleHolder {
    private final HashMap<String, String> styleMap = new HashMap<>();

    @Override
    public Map<String, String> getStyleMap() {
        return styleMap;
    }
}
