package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** An employee of the project's organizations. */
public class Employee extends UModelElementImp {
}
