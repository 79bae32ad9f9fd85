/*
 * Gives each Java primitive type one shared object: the constructor registers each constant by
 * name in ALL, get looks a name up there, and readResolve swaps a deserialized copy for the
 * registered constant.
 */
package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/** The Java primitive types, one shared instance each, also after a project is read back. */
public class JUPrimitive extends UPrimitive {
    /**
     * Declared before the constants because static fields initialize in textual order, so the map
     * must exist before each constructor puts itself into it.
     */
    private static final Map<String, JUPrimitive> ALL = new LinkedHashMap<>();
    public static final JUPrimitive BOOLEAN = new JUPrimitive("boolean");
    public static final JUPrimitive BYTE = new JUPrimitive("byte");
    public static final JUPrimitive CHAR = new JUPrimitive("char");
    public static final JUPrimitive SHORT = new JUPrimitive("short");
    public static final JUPrimitive INT = new JUPrimitive("int");
    public static final JUPrimitive LONG = new JUPrimitive("long");
    public static final JUPrimitive FLOAT = new JUPrimitive("float");
    public static final JUPrimitive DOUBLE = new JUPrimitive("double");
    public static final JUPrimitive VOID = new JUPrimitive("void");

    private JUPrimitive(String name) {
        super(name);
        ALL.put(name, this);
    }

    /** The primitive of this name, or null. */
    public static JUPrimitive get(String name) {
        return ALL.get(name);
    }

    /**
     * Serialization returns this instead of the read copy, so == keeps working; an unknown name
     * yields null.
     */
    private Object readResolve() {
        return get(getNameString());
    }
}
