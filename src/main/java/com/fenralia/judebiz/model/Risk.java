package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** A risk of the activity that a simple state stands for. */
public class Risk extends UModelElementImp {
    private USimpleState simpleState;

    public USimpleState getSimpleState() {
        return simpleState;
    }

    public void setSimpleState(USimpleState simpleState) {
        this.simpleState = simpleState;
    }
}
