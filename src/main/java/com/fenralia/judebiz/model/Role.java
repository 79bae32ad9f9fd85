package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** A role within a business. */
public class Role extends UModelElementImp {
}
