package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

/** A primitive type; the instances are shared constants, so no model element links back to them. */
public class UPrimitive extends UClassifierImp {
    protected UPrimitive(String name) {
        setNameString(name);
    }
}
