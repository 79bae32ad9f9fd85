package JP.co.obnevio.caddies.er.util;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;

import java.util.Arrays;
import java.util.List;

/** Rules of ER models, and the ends and keys of both relationship kinds. */
public final class ERUtilities {
    /** The SQL data types every ER model offers. */
    private static final List<String> BUILT_IN_DATA_TYPES = Arrays.asList("BIGINT", "BINARY", "BIT", "BLOB",
            "BOOLEAN", "CHAR", "CLOB", "DATE", "DECIMAL", "DOUBLE", "FLOAT", "INTEGER", "NUMERIC", "REAL",
            "SMALLINT", "TIME", "TIMESTAMP", "VARCHAR");

    private ERUtilities() {
    }

    public static boolean isBuiltInDataType(String name) {
        return BUILT_IN_DATA_TYPES.contains(name);
    }

    /** The parent (supertype) of a relationship or subtype relationship. */
    public static EREntity getParent(Object relationship) {
        return relationship instanceof ERRelationship ? ((ERRelationship) relationship).getParent()
                : ((ERSubtypeRelationship) relationship).getSupertype();
    }

    /** The child (subtype) of a relationship or subtype relationship. */
    public static EREntity getChild(Object relationship) {
        return relationship instanceof ERRelationship ? ((ERRelationship) relationship).getChild()
                : ((ERSubtypeRelationship) relationship).getSubtype();
    }

    /** The live list of the foreign keys a relationship or subtype relationship put in its child. */
    public static List getForeignKeys(Object relationship) {
        return relationship instanceof ERRelationship ? ((ERRelationship) relationship).getFKs()
                : ((ERSubtypeRelationship) relationship).getSubTypeFKs();
    }

    /** Whether the foreign keys join the child's primary key: identifying and subtype relationships. */
    public static boolean isIdentifying(Object relationship) {
        return !(relationship instanceof ERRelationship) || ((ERRelationship) relationship).isIdentifying();
    }

    /** Whether ancestor is entity or one of its parents through identifying relationships. */
    public static boolean isIdentifyingAncestor(EREntity ancestor, EREntity entity) {
        if (ancestor == entity) {
            return true;
        }
        for (Object r : entity.getParentRelationships()) {
            if (isIdentifying(r) && isIdentifyingAncestor(ancestor, getParent(r))) {
                return true;
            }
        }
        return false;
    }
}
