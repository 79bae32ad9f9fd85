/*
 * Represents a node of a mind-map tree, with links to its parent, its edge, an optional boundary
 * and an ordered list of children, plus a folded flag. The parent and children links are set
 * independently, and each setter changes only this topic's own field. Folding recomputes the
 * visibility of every descendant and its edge from the folded flags of their ancestors. clone and
 * resetPReference keep a copied topic from sharing the children list and redirect its references
 * to the copies.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;

/** A topic of a mind map, in the tree of topics. */
public class MMTopicPresentation extends LabelPresentation implements IMMTopicPresentation {
    private IMMTopicPresentation parent;
    private IMMEdgePresentation edge;
    private IMMBoundaryPresentation boundary;
    private ArrayList<IMMTopicPresentation> children = new ArrayList<>();
    private boolean folded;

    @Override
    public Object clone() {
        MMTopicPresentation copy = (MMTopicPresentation) super.clone();
        // The copy gets its own list object. Its entries still point at the original children
        // until resetPReference replaces them.
        copy.children = new ArrayList<>(children);
        return copy;
    }

    @Override
    public void resetPReference(IUPresentation orig, IUPresentation copy) {
        super.resetPReference(orig, copy);
        if (parent == orig) {
            parent = (IMMTopicPresentation) copy;
        }
        if (edge == orig) {
            edge = (IMMEdgePresentation) copy;
        }
        if (boundary == orig) {
            boundary = (IMMBoundaryPresentation) copy;
        }
        // replaceAll keeps each child at its position, so the order of children survives copying.
        children.replaceAll(c -> c == orig ? (IMMTopicPresentation) copy : c);
    }

    @Override
    public IMMTopicPresentation getParent() {
        return parent;
    }

    @Override
    public void setParent(IMMTopicPresentation parent) {
        EntityStore.prepareChange(this);
        this.parent = parent;
    }

    @Override
    public IMMEdgePresentation getEdge() {
        return edge;
    }

    @Override
    public void setEdge(IMMEdgePresentation edge) {
        EntityStore.prepareChange(this);
        this.edge = edge;
    }

    @Override
    public IMMBoundaryPresentation getBoundary() {
        return boundary;
    }

    @Override
    public void setBoundary(IMMBoundaryPresentation boundary) {
        EntityStore.prepareChange(this);
        this.boundary = boundary;
    }

    @Override
    public List<IMMTopicPresentation> getChildren() {
        return children;
    }

    @Override
    public void setChildren(List<IMMTopicPresentation> children) {
        EntityStore.prepareChange(this);
        // The argument is copied, so later changes to the caller's list do not reach this topic.
        this.children = new ArrayList<>(children);
    }

    @Override
    public List<IMMTopicPresentation> getAllChildren() {
        // Builds a depth-first preorder: each child is followed by its whole subtree. For A with
        // children B (which has child C) and D, the result is B, C, D.
        List<IMMTopicPresentation> all = new ArrayList<>();
        for (IMMTopicPresentation c : children) {
            all.add(c);
            all.addAll(c.getAllChildren());
        }
        return all;
    }

    @Override
    public boolean isRoot() {
        return parent == null;
    }

    @Override
    public boolean isFolded() {
        return folded;
    }

    /** Folds or unfolds the children; a topic under a folded one is hidden with its edge. */
    public void setFolded(boolean folded) {
        EntityStore.prepareChange(this);
        this.folded = folded;
        // Every descendant is recomputed, not only the direct children. After this topic is
        // unfolded, a grandchild under a still-folded child stays hidden.
        for (IMMTopicPresentation c : getAllChildren()) {
            boolean shown = c.isShowWithFolded();
            c.setVisibility(shown);
            if (c.getEdge() != null) {
                c.getEdge().setVisibility(shown);
            }
        }
    }

    @Override
    public boolean isShowWithFolded() {
        // The walk starts at the parent, so a topic's own folded flag never hides it. Any folded
        // ancestor up to the root hides it.
        for (IMMTopicPresentation p = parent; p != null; p = p.getParent()) {
            if (p.isFolded()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Pnt2d getPosition() {
        // The position is the top-left corner of the bounds, the same as getLocation.
        return getLocation();
    }
}
