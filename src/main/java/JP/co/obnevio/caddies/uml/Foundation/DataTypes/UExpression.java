package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/** A text value, such as the value of a tagged value. */
public class UExpression implements Serializable {
    private final String body;

    public UExpression(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
