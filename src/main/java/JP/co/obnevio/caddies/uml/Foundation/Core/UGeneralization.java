/*
 * Links a child classifier to its parent. Both start null, and each setter changes only its own
 * field, not either classifier's generalization or specialization list.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UGeneralization extends UModelElementImp {
    private UClassifier child;
    private UClassifier parent;

    public UClassifier getChild() {
        return child;
    }

    public void setChild(UClassifier child) {
        this.child = child;
    }

    public UClassifier getParent() {
        return parent;
    }

    public void setParent(UClassifier parent) {
        this.parent = parent;
    }
}
