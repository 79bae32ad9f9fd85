/*
 * A plain package that stores the collaboration-service version set on it; the version is zero
 * until set.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespaceImp;

public class UPackageImp extends UNamespaceImp implements UPackage {
    private int version;

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
