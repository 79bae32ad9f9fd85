package JP.co.obnevio.caddies.uml.Foundation.Core;

/** An association between classifiers, through its ends. */
public interface UAssociation extends URelationship {
    /** End 0 or 1. */
    UAssociationEnd getConnection(int index);
}
