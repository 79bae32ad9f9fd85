package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.TreeNodeSource;

/**
 * The packages and classes that can be exported as source, as a tree: under a hidden root, the
 * elements chosen when the export started, or the whole model when none were.
 */
public class ExportTargetList implements TreeNodeSource {
    private final List roots = new ArrayList();

    public ExportTargetList(List targets, JomtEntityStore store) {
        for (Object t : targets) {
            if (isContainer(t) || isItem(t)) {
                roots.add(t);
            }
        }
        for (Iterator it = store.getRoot().entityIterator(); roots.isEmpty() && it.hasNext();) {
            Object e = it.next();
            if (e instanceof UModel) {
                roots.addAll(getChildren(e));
            }
        }
    }

    @Override
    public Object getRoot() {
        return this;
    }

    @Override
    public boolean isContainer(Object elem) {
        return elem == this || elem instanceof UPackage || isItem(elem) && !getChildren(elem).isEmpty();
    }

    /** Classes, interfaces and enumerations, not bound templates; no other kind of classifier. */
    @Override
    public boolean isItem(Object elem) {
        return elem != null && elem.getClass() == UClassifierImp.class && ((UClassifier) elem).getNamespace() != null
                && ((UClassifier) elem).getTemplateBinding().isEmpty();
    }

    @Override
    public List getChildren(Object parent) {
        if (parent == this) {
            return roots;
        }
        List children = new ArrayList();
        for (Object o : ((UNamespace) parent).getOwnedElements()) {
            if (o instanceof UPackage || isItem(o)) {
                children.add(o);
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "";
    }
}
