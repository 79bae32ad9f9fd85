package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespaceImp;

import java.util.List;
import java.util.stream.Collectors;

/** A business of an organization; it owns its roles and at most one risk control matrix. */
public class Business extends UNamespaceImp {
    public List getRoles() {
        return (List) getOwnedElements().stream().filter(Role.class::isInstance).collect(Collectors.toList());
    }

    /** The matrix it owns, or null. */
    public RiskControlMatrix getRiskControlMatrix() {
        for (Object o : getOwnedElements()) {
            if (o instanceof RiskControlMatrix) {
                return (RiskControlMatrix) o;
            }
        }
        return null;
    }
}
