/*
 * Wraps a name string in a public mutable field; getName returns that same body.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

public class UName implements Serializable {
    public String body;

    public UName(String body) {
        this.body = body;
    }

    public String getName() {
        return body;
    }
}
