package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/** Whether an association end is a whole of the other: none, aggregate or composite. */
public final class UAggregationKind implements Serializable {
    public static final UAggregationKind NONE = new UAggregationKind("none");
    public static final UAggregationKind AGGREGATE = new UAggregationKind("aggregate");
    public static final UAggregationKind COMPOSITE = new UAggregationKind("composite");

    private final String name;

    private UAggregationKind(String name) {
        this.name = name;
    }

    /** The same constant after a project is read back. */
    private Object readResolve() {
        return name.equals("none") ? NONE : name.equals("aggregate") ? AGGREGATE : COMPOSITE;
    }

    @Override
    public String toString() {
        return name;
    }
}
