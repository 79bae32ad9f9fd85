/*
 * Adds an abstract flag to a behavioral feature; the flag starts false until set.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

public class UOperation extends UBehavioralFeature {
    private boolean isAbstract;

    public boolean isAbstract() {
        return isAbstract;
    }

    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }
}
