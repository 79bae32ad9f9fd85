package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A usage line: a realization or a required interface. */
public interface IUsagePresentation extends IDependencyPresentation {
    void setSupplierPresentation(IUPresentation supplier);

    void setClientPresentation(IUPresentation client);
}
