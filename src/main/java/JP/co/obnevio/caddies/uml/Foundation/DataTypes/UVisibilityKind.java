/*
 * Four visibility constants, each named by its text, that stay unique through Java serialization.
 * readResolve maps a copy that has been read back to the constant of the same name, so comparing
 * visibilities by identity still works after a project is loaded.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/** Who may see a feature. */
public final class UVisibilityKind implements Serializable {
    public static final UVisibilityKind PUBLIC = new UVisibilityKind("public");
    public static final UVisibilityKind PROTECTED = new UVisibilityKind("protected");
    public static final UVisibilityKind PRIVATE = new UVisibilityKind("private");
    public static final UVisibilityKind PACKAGE = new UVisibilityKind("package");

    private final String name;

    private UVisibilityKind(String name) {
        this.name = name;
    }

    /** The same constant after a project is read back. */
    private Object readResolve() {
        // Any name other than the first three resolves to PACKAGE.
        return name.equals("public") ? PUBLIC : name.equals("protected") ? PROTECTED : name.equals("private") ? PRIVATE : PACKAGE;
    }

    @Override
    public String toString() {
        return name;
    }
}
