/*
 * A classifier that also takes the package interface and keeps its own version number, which is
 * zero until set.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

/** A package that is also a classifier. */
public class USubsystem extends UClassifierImp implements UPackage {
    private int version;

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
