package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A usage line, drawn from the supplier (source) to the client (target) as the relation mode draws it. */
public class UsagePresentation extends DependencyPresentation implements IUsagePresentation {
    @Override
    public void setSupplierPresentation(IUPresentation supplier) {
        setSourcePresentation(supplier);
    }

    @Override
    public void setClientPresentation(IUPresentation client) {
        setTargetPresentation(client);
    }
}
