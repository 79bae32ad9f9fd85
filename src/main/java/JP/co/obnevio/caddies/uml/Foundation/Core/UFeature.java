/*
 * Keeps a classifier member's owner, visibility and owner scope in plain settable fields. A new
 * feature has no owner, is public and has the scope "instance". setOwner changes only this field
 * and leaves the owner's feature lists as they are.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/** A member of a classifier. Owner scope is "instance" or "classifier" (static). */
public abstract class UFeature extends UModelElementImp {
    private UClassifier owner;
    private UVisibilityKind visibility = UVisibilityKind.PUBLIC;
    /**
     * Kept as free text, and no setter here checks it against the two scope values.
     */
    private String ownerScope = "instance";

    public UClassifier getOwner() {
        return owner;
    }

    public void setOwner(UClassifier owner) {
        this.owner = owner;
    }

    public UVisibilityKind getVisibility() {
        return visibility;
    }

    public void setVisibility(UVisibilityKind visibility) {
        this.visibility = visibility;
    }

    public String getOwnerScope() {
        return ownerScope;
    }

    public void setOwnerScope(String ownerScope) {
        this.ownerScope = ownerScope;
    }
}
