package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

/** A lifeline or role of an interaction, playing the part of its base classifier. */
public class UClassifierRole extends UClassifierImp {
    private UClassifier base;

    public UClassifier getBase() {
        return base;
    }

    public void setBase(UClassifier base) {
        this.base = base;
    }
}
