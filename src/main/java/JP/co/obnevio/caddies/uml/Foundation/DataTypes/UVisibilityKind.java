package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

public enum UVisibilityKind {
    PUBLIC, PROTECTED, PRIVATE, PACKAGE
}
