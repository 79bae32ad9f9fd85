package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

import java.util.List;
import java.util.stream.Collectors;

/** An organization: a package of the model that owns businesses. */
public class Organization extends UPackageImp {
    /** The businesses it owns, in order. */
    public List getBusinesses() {
        return (List) getOwnedElements().stream().filter(Business.class::isInstance).collect(Collectors.toList());
    }
}
