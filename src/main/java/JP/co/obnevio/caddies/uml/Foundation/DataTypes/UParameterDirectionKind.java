/*
 * The four directions a parameter may have, one being RETURN.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

public enum UParameterDirectionKind {
    IN, OUT, INOUT, RETURN
}
