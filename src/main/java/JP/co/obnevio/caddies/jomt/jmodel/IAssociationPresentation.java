package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

/** An association line, which shows the qualifiers of its ends in boxes. */
public interface IAssociationPresentation extends IAssociationPathPresentation {
    /** True when the qualifier box of end shows the qualifiers' types. */
    boolean getQualifierTypeVisibility(UAssociationEnd end);

    void setQualifierTypeVisibility(boolean visible, UAssociationEnd end);
}
