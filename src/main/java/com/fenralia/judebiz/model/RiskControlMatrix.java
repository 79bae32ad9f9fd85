package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** The risk control matrix of a business. */
public class RiskControlMatrix extends UModelElementImp {
}
