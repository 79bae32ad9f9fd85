package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

/** A part of an interaction over some lifelines. */
public class UInteractionFragment extends UModelElementImp {
    private final List<UClassifierRole> covereds = new ArrayList<>();

    /** The live list of the lifelines it covers. */
    public List<UClassifierRole> getCovereds() {
        return covereds;
    }
}
