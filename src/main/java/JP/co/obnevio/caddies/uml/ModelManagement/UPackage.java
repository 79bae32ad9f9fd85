package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

public interface UPackage extends UNamespace {
    /** The package's version on the collaboration service. */
    void setVersion(int version);

    int getVersion();
}
