/*
 * Highlights in magenta the relationship lines that carry a selected ER key attribute through
 * foreign keys. For each selected attribute it first climbs parent relationships to gather the key
 * and the parent-entity attributes it derives from. From each of those it then walks child
 * relationships to collect the diagram elements of matching foreign keys and of the relationships
 * carrying them. Elements are found by scanning the editor given to setDiagram, so that call must
 * come before highlight. Every pass starts by clearing all link highlights.
 */
package unnamed;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jviewElement.ElementView;
import JP.co.obnevio.caddies.jomt.jviewElement.LinkView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ERKeyHighlighter {
    /**
     * Shared by all instances; it is applied only to DiagramEdge elements and removed through
     * LinkView.clearHighlight.
     */
    private static final HighlightStyle highlightStyle = new ColorHighlightStyle(Color.MAGENTA);
    private DiagramEditor diagram;

    public void setDiagram(DiagramEditor parent) {
        this.diagram = parent;
    }

    public void highlight(DiagramElement[] elements) {
        // Earlier highlights are cleared first, so only the keys of the current selection stay
        // marked.
        clearHighlights();
        for (DiagramElement e : elements) {
            if (e.getUserObject() == null) {
                continue;
            }
            if (!(e.getUserObject() instanceof ElementWrapper)) {
                continue;
            }
            UElement element = ((ElementWrapper)e.getUserObject()).getElement();
            // Only wrapped ERAttribute elements start a search; any other selected element is
            // skipped.
            if (element instanceof ERAttribute) {
                Set linkedElements = collectLinkedElements((ERAttribute)element);
                for (Object obj: linkedElements) {
                    if (obj instanceof DiagramEdge) {
                        ((DiagramEdge) obj).setHighlight(highlightStyle);
                    }
                }
                for (Object obj: linkedElements) {
                    if (obj instanceof ElementView) {
                        ((ElementView) obj).refresh();
                    }
                }
            }
        }
    }

    /**
     * Unions the downward foreign-key elements of the key and of every ancestor attribute above
     * it, so a key in a child entity also lights up other children of the same parent key.
     */
    private Set collectLinkedElements(ERAttribute key) {
        Set result = new HashSet();

        Set ancestorAttributes = collectParentAttributes(key);

        // 各キーの外部キーに対応する要素を取得する
        for (Iterator i = ancestorAttributes.iterator(); i.hasNext();) {
            ERAttribute a = (ERAttribute) i.next();
            Set linkedElements = collectForeignKeyElements(a);
            result.addAll(linkedElements);
        }
        return result;
    }

    private Set collectForeignKeyElements(ERAttribute a) {
        Set result = new HashSet();
        result.addAll(findPresentations(a));

        // Kept across all child relationships of this call, so recursion happens only when a
        // matching foreign key's owner differs from the previous one's; repeated keys in one
        // entity are descended into once.
        EREntity previousEntity = null;
        List childRelationships = a.getOwner().getChildrenRelationships();
        for (Iterator t = childRelationships.iterator(); t.hasNext();) {
            URelationship r = (URelationship) t.next();
            boolean included = false;
            List fks = getRelationshipKeys(r);
            for (Iterator k = fks.iterator(); k.hasNext();) {
                ERAttribute fk = (ERAttribute) k.next();
                // Only foreign keys that this attribute lists as referencing it are followed.
                if (!a.getReferencedForeignKeys().contains(fk)) {
                    continue;
                }
                included = true;
                result.addAll(findPresentations(fk));
                // The identified attribute is added too; findPresentations returns an empty list
                // when it is null.
                result.addAll(findPresentations(fk.getIdentifiedAttribute()));

                // 次のエンティティの外部キーを再帰的に収集します。
                if (previousEntity != fk.getOwner()) {
                    previousEntity = fk.getOwner();
                    result.addAll(collectForeignKeyElements(fk));
                }
            }
            if (included) {
                // リレーション線を追加
                List presentations = findPresentations(r);
                // PresentationRef entries are filtered out before the relationship's elements are
                // added.
                List filteredPresentations = (List) presentations.stream().filter(t2 -> !(t2 instanceof PresentationRef)).collect(Collectors.toList());
                result.addAll(filteredPresentations);
            }
        }

        return result;
    }

    /**
     * Returns the foreign keys a relationship carries; any other relationship type yields an empty
     * fixed-size list, so callers skip it.
     */
    private List getRelationshipKeys(URelationship r) {
        if (r instanceof ERRelationship) {
            ERRelationship relationship = (ERRelationship) r;
            return relationship.getFKs();
        } else if (r instanceof ERSubtypeRelationship) {
            ERSubtypeRelationship relationship = (ERSubtypeRelationship) r;
            return relationship.getSubTypeFKs();
        }
        return Arrays.asList();
    }

    /**
     * Always contains key itself, plus, for each parent relationship whose keys include key, every
     * parent attribute referencing key and whatever those resolve to recursively.
     */
    private Set collectParentAttributes(ERAttribute key) {
        Set ancestors = new HashSet();

        // 親エンティティをたどってキーの属性をすべて検索する
        List parentRelationships = key.getOwner().getParentRelationships();
        for (Iterator i = parentRelationships.iterator(); i.hasNext();) {
            URelationship r = (URelationship) i.next();
            if (!hasKeyLink(r, key)) {
                continue;
            }
            EREntity entity = getParentEntity(r);
            if (entity == null) {
                continue;
            }
            List parentAttributes = (List) entity.getOwnedAttributes().stream().filter(o -> o instanceof ERAttribute).collect(Collectors.toList());
            for (Iterator i1 = parentAttributes.iterator(); i1.hasNext();) {
                ERAttribute parentAttribute = (ERAttribute) i1.next();
                List fks = parentAttribute.getReferencedForeignKeys();
                if (!containsKey(fks, key)) {
                    continue;
                }
                // 次の親属性を再帰的に収集します。
                Set grandAncestors = collectParentAttributes(parentAttribute);
                if (grandAncestors.isEmpty()) {
                    ancestors.add(parentAttribute);
                } else {
                    ancestors.addAll(grandAncestors);
                }
            }
        }
        ancestors.add(key);
        return ancestors;
    }

    private boolean hasKeyLink(URelationship relation, ERAttribute key) {
        List fks = getRelationshipKeys(relation);
        return containsKey(fks, key);
    }

    /**
     * True when an entry is the key or identifies the key through getIdentifiedAttribute; a null
     * identified attribute just means no match for that entry.
     */
    private boolean containsKey(List attributes, ERAttribute key) {
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            ERAttribute a = (ERAttribute)i.next();
            ERAttribute identifiedElement = a.getIdentifiedAttribute();
            if (a.equals(key) || identifiedElement != null && identifiedElement.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parent for an ERRelationship, supertype for a subtype relationship, null otherwise, which
     * makes the caller skip the relationship.
     */
    private EREntity getParentEntity(URelationship relationship) {
        if (relationship instanceof ERRelationship) {
            ERRelationship r = (ERRelationship) relationship;
            return r.getParent();
        } else if (relationship instanceof ERSubtypeRelationship) {
            ERSubtypeRelationship r = (ERSubtypeRelationship) relationship;
            return r.getSupertype();
        }
        return null;
    }

    /**
     * Collects every editor element whose user object wraps a model equal to the given one; a null
     * model yields an empty list.
     */
    private List findPresentations(UModelElement model) {
        List presentations = new ArrayList();
        if (model == null) {
            return presentations;
        }
        for (Object o: diagram.getElements()) {
            if (!(o instanceof DiagramElement)) {
                continue;
            }

            DiagramElement f = (DiagramElement) o;

            ElementWrapper n = (ElementWrapper) f.getUserObject();
            if (n == null) {
                continue;
            }

            if (!model.equals(n.getElement())) {
                continue;
            }

            presentations.add(f);
        }
        return presentations;
    }

    /**
     * Does nothing before setDiagram; otherwise clears every edge whose view is a LinkView,
     * whatever set its highlight.
     */
    public void clearHighlights() {
        if (diagram == null) {
            return;
        }
        for (Object o: diagram.getElements()) {
            if (o instanceof DiagramEdge) {
                DiagramEdge element = (DiagramEdge) o;

                boolean linkView = element.getView() instanceof LinkView;
                if (!linkView) {
                    continue;
                }

                LinkView edge = (LinkView) element.getView();
                edge.clearHighlight();
            }
        }
    }
}
