/*
 * An activation box on a lifeline that keeps two chains of linked activations, a link to a
 * termination, and a vertical extent worked out from the messages it is attached to. Walks over
 * the left list give the activations it continues, and walks over the right list give those that
 * continue it. contentsY collects the Y where each client message meets it and the extent of each
 * right-hand activation, which sets the resize limits. Incoming messages are picked from its
 * clients, and the highest one counts as its activator. Each link change calls
 * EntityStore.prepareChange before the field or list changes.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An execution specification: a narrow box on the lifeline that holds it. The activation it
 * continues is on its left, those that continue it on its right; its messages are its clients.
 */
public class ActivationPresentation extends RectPresentation implements IActivationPresentation {
    /**
     * Changed only through addLeftActivation and addRightActivation; the walks below follow these
     * lists recursively through the linked activations.
     */
    private ArrayList<IActivationPresentation> left = new ArrayList<>();
    private ArrayList<IActivationPresentation> right = new ArrayList<>();
    private ITerminationPresentation relatedTp;

    public ActivationPresentation() {
        // A new activation is 12 wide; its height is left to the superclass.
        setWidth(12);
    }

    /** A copy is in no chain; the copier links the copies. */
    @Override
    public Object clone() {
        ActivationPresentation copy = (ActivationPresentation) super.clone();
        // Fresh lists mean the copy starts with no chain links, and adding to its lists cannot
        // touch the original's lists.
        copy.left = new ArrayList<>();
        copy.right = new ArrayList<>();
        return copy;
    }

    /** Its container: the lifeline, frame or interaction use that holds it. */
    @Override
    public ILabelPresentation getFather() {
        // Null for any other container, so isNormalActivationPresentation and isGatePresentation
        // are then both false.
        return getContainer() instanceof ILabelPresentation ? (ILabelPresentation) getContainer() : null;
    }

    @Override
    public List<IActivationPresentation> getAllLeftActivation() {
        // The direct left links come first, then the chain of each one is appended in turn; if A
        // has left [B] and B has left [C], the result is [B, C].
        List<IActivationPresentation> all = new ArrayList<>(left);
        for (IActivationPresentation a : left) {
            all.addAll(a.getAllLeftActivation());
        }
        return all;
    }

    @Override
    public void addLeftActivation(IActivationPresentation activation) {
        // prepareChange runs before the list changes, the same order every setter here follows.
        EntityStore.prepareChange(this);
        left.add(activation);
    }

    @Override
    public void addRightActivation(IActivationPresentation activation) {
        EntityStore.prepareChange(this);
        right.add(activation);
    }

    @Override
    public ITerminationPresentation getRelatedTp() {
        return relatedTp;
    }

    @Override
    public void setRelatedTp(ITerminationPresentation termination) {
        EntityStore.prepareChange(this);
        relatedTp = termination;
    }

    @Override
    public List getChainTargetAps() {
        List<IActivationPresentation> all = getAllLeftActivation();
        // Reversing the left walk puts the farthest activation first: [B, C] becomes [C, B].
        Collections.reverse(all);
        return all;
    }

    @Override
    public List getChainSourceAps() {
        List<IActivationPresentation> all = new ArrayList<>();
        // Preorder walk: each right activation is followed at once by its own right chain.
        for (IActivationPresentation r : right) {
            all.add(r);
            all.addAll(r.getChainSourceAps());
        }
        return all;
    }

    @Override
    public boolean isNormalActivationPresentation() {
        return getFather() instanceof IClassifierRolePresentation;
    }

    /** A gate: an activation held by a frame. */
    public boolean isGatePresentation() {
        return getFather() instanceof IFramePresentation;
    }

    @Override
    public List getAllIncomeMessages() {
        List<IMessagePresentation> in = new ArrayList<>();
        for (IUPresentation c : getClients()) {
            // Messages that only leave this activation are skipped; a message counts only when
            // this box is its target.
            if (c instanceof IMessagePresentation && ((IMessagePresentation) c).getTargetPresentation() == this) {
                in.add((IMessagePresentation) c);
            }
        }
        return in;
    }

    @Override
    public IMessagePresentation getTopestInMessage() {
        IMessagePresentation top = null;
        for (Object m : getAllIncomeMessages()) {
            // The smallest end Y is the one highest on the diagram; because the test is strict,
            // the first of two messages at the same Y wins.
            if (top == null || endY((IMessagePresentation) m) < endY(top)) {
                top = (IMessagePresentation) m;
            }
        }
        return top;
    }

    @Override
    public IMessagePresentation getActivatorMp() {
        return getTopestInMessage();
    }

    @Override
    public boolean isTargetApOfCreateMsg() {
        IMessagePresentation m = getTopestInMessage();
        return m != null && m.isCreateMsgPresentation();
    }

    /** The Y where a message meets this activation. */
    private double endY(IMessagePresentation m) {
        // An incoming message meets the box at its last point, and any other message at its first
        // point.
        return m.getTargetPresentation() == this ? m.getAllPoints()[m.getAllPoints().length - 1].y : m.getAllPoints()[0].y;
    }

    /** The lowest and highest Y of its messages and of the activations that continue it, or null. */
    private double[] contentsY() {
        // Starting inverted means that with no messages and no right activations min stays above
        // max, and null comes back.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (IUPresentation c : getClients()) {
            if (c instanceof IMessagePresentation) {
                min = Math.min(min, endY((IMessagePresentation) c));
                max = Math.max(max, endY((IMessagePresentation) c));
            }
        }
        for (IActivationPresentation r : right) {
            min = Math.min(min, r.getMinY());
            max = Math.max(max, r.getMaxY());
        }
        return min > max ? null : new double[] {min, max};
    }

    @Override
    public double getResizeMinY() {
        double[] y = contentsY();
        // With no contents the top may move freely and the current top is returned.
        return y == null ? getMinY() : y[0];
    }

    /** 10 below its lowest message, and at least 20 below its top. */
    @Override
    public double getResizeMaxY() {
        double[] y = contentsY();
        // Example: top at 100 with messages at 130 and 150 gives max(160, 120) = 160; a box with
        // no contents gets max(its bottom, 120).
        return Math.max(y == null ? getMaxY() : y[1] + 10, getMinY() + 20);
    }

    @Override
    public void resize() {
        // Only activations held by a lifeline act; the lifeline is lengthened as needed, then its
        // termination is moved to the lifeline's end.
        if (isNormalActivationPresentation()) {
            ((IClassifierRolePresentation) getFather()).updateLifeline();
            ((IClassifierRolePresentation) getFather()).updateTermination();
        }
    }
}
