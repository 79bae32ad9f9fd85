/*
 * Prunes lists of diagram presentations down to a set whose links all stay inside the list,
 * isolating whatever is cut off, and builds copy and clipboard cleanup on top of that pruning.
 * pruneUntilStable first keeps presentations whose servers are all present, then calls
 * pruneDetachedPresentations repeatedly until a pass removes nothing; copyRelatedPresentations and
 * removeInvalidPresentations both go through it, with isolation off and on respectively. Another
 * group of methods deletes hidden dependencies and labelled relations around classifiers and
 * labels. The last group turns a point into a 0..1 ratio along a path, by sampling a curve or by
 * measuring along a polyline.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.ClipboardData;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IActivityParameterNodePresentaion;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IConnectorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IContainmentGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IEntryPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExitPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPortPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITableRowPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Utility to remove invalid and incompleted Presentation.<br>
 */
public class PresentationRemover {

    /**
     * Remove invalid and incompleted Presentations.<br>
     * @param  overheadPresentations
     * @param  isIsolate
     * @return valid presentations. (not include unvalid or incompleted.)
     */
    protected static List pruneDetachedPresentations(List overheadPresentations, boolean isIsolate) {
        // Clients cut loose in the first pass that PresentationUtil.needIsolated rejects are
        // parked here and isolated only after the server pass below.
        List isolational = new ArrayList(0);
        // Removals go to this working copy while the loops index overheadPresentations, so the
        // indices of the loops never shift.
        List presentations = new ArrayList(overheadPresentations);
        // First pass, client side: every client of a presentation that is not itself in the
        // working list gets detached from that presentation.
        for (int j = 0; j < overheadPresentations.size(); j++) {
            IUPresentation present = (IUPresentation) overheadPresentations.get(j);
            if (present.hasClient()) {

                // Outside clients are gathered first and changed afterwards, so the client list is
                // not walked while removeServer runs.
                ListIterator e = present.getClients().listIterator();
                List deployList = new ArrayList();
                while (e.hasNext()) {
                    IUPresentation client = (IUPresentation) e.next();
                    if (client == null) {
                        continue;
                    }
                    // Example: A has clients L1 (in the list) and L2 (not in the list); only L2
                    // goes to deployList and is detached from A.
                    if (!presentations.contains(client)) {
                        deployList.add(client);
                    }
                }
                for (int index = 0; index < deployList.size(); index++) {
                    IUPresentation client = (IUPresentation) deployList.get(index);
                    // In isolate mode a note anchor's annotation link is undone in the model
                    // before the anchor loses its server.
                    if (isIsolate && client instanceof INoteAnchorPresentation) {
                        UModelElement umodel = present.getModel();
                        // When present is a comment, the anchor's target decides the direction:
                        // target equal to present calls unlinkNoteFromElement, any other target
                        // calls unlinkElementFromNote; a null target unlinks nothing.
                        if (umodel instanceof UComment) {
                            IUPresentation note =
                                ((INoteAnchorPresentation) client).getTargetPresentation();
                            if (note != null) {
                                if (note == present) {
                                    // Note
                                    unlinkNoteFromElement(client, umodel);
                                } else {
                                    // Element
                                    unlinkElementFromNote(client, umodel);
                                }
                            }
                        } else {
                            // Here present is the annotated element, so the note's comment is
                            // dropped from its inverse annotations.
                            unlinkNoteFromElement(client, umodel);
                        }
                    }
                    // The detachment itself happens whether or not isIsolate is set.
                    client.removeServer(present);

                    if (isIsolate) {
                        // Clients that PresentationUtil.needIsolated accepts are isolated at once;
                        // the rest wait in isolational.
                        if (PresentationUtil.needIsolated(client)) {
                            client.isolate();
                        } else {
                            isolational.add(client);
                        }
                    }

                    if (presentations.contains(client)) {
                        presentations.remove(client);
                    }
                }
            }

            // Runs after this presentation's outside clients were detached, so a generalization or
            // containment group left with no clients is dropped in the same pass.
            if ((present instanceof IGeneralizationGroupPresentation
             || present instanceof IContainmentGroupPresentation)
             && !present.hasClient()) {
                presentations.remove(present);
            }
        }

        // -------------------------------------------------------------------
        // Case1    A - B - C - Note)
        // 接続する押し出し元Presentationがない場合Presentation(A~C)を孤立化
        // -------------------------------------------------------------------
        // -------------------------------------------------------------------
        // Case2    A - B - C -> Note)
        // 接続する押し出し元Presentationがない場合Presentation(A~C)を孤立化
        // -------------------------------------------------------------------
        for (int j = 0; j < overheadPresentations.size(); j++) {
            // Second pass, server side: a presentation with any server missing from the list is
            // dropped and isolated.
            IUPresentation present = (IUPresentation) overheadPresentations.get(j);
            // Activity parameter nodes, entry points and exit points are exempt, the same
            // exemption pruneUntilStable applies.
            if ((present instanceof IActivityParameterNodePresentaion)
             || (present instanceof IEntryPointPresentation)
             || (present instanceof IExitPointPresentation)) {
                continue;
            }
            if (!present.hasServer()) {
                continue;
            }
            ListIterator e = present.getServers().listIterator();
            List deployList = new ArrayList();
            while (e.hasNext()) {
                IUPresentation server = (IUPresentation) e.next();
                if (server == null) {
                    continue;
                }
                // Repeated removal for several missing servers does nothing after the first, since
                // ArrayList.remove ignores absent elements.
                if (!presentations.contains(server)) {
                    presentations.remove(present);
                    deployList.add(server);
                }
            }
            if (deployList.size() > 0) {
                // In isolate mode the note's comment is first removed from the target element's
                // inverse annotations, so the model no longer links them.
                if (isIsolate && present instanceof INoteAnchorPresentation) {
                    IUPresentation targetP =
                        ((INoteAnchorPresentation) present).getTargetPresentation();
                    UModelElement targetE = targetP.getModel();
                    UComment note =
                        (UComment) ((INoteAnchorPresentation) present).getNotePresentation().getModel();
                    ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(targetE)).removeAnnotatedElementInv(note);
                }
                // Isolated once, however many servers were missing.
                present.isolate();
            }
        }

        // (孤立化忘れの)Linkの孤立化
        for (Iterator iter = isolational.iterator(); iter.hasNext();) {
            // Deferred clients from the first pass are isolated now; the cast requires each one to
            // be a JomtPresentation.
            JomtPresentation present = (JomtPresentation) iter.next();
            present.isolate();
        }

        // -------------------------------------------------------------------
        // 端点のないBinaryRelationは孤立化
        // -------------------------------------------------------------------
        for (int i = 0; i < overheadPresentations.size(); i++) {
            IUPresentation present =
                (IUPresentation) overheadPresentations.get(i);
            // A binary relation lacking either its source or its target end is isolated and
            // dropped.
            if (present instanceof IBinaryRelationPresentation) {
                IBinaryRelationPresentation binaryRelation =
                    (IBinaryRelationPresentation) present;
                if (binaryRelation.getSourcePresentation() == null || binaryRelation.getTargetPresentation() == null) {
                    present.isolate();
                    presentations.remove(present);
                }
            }
        }

        // -------------------------------------------------------------------
        // バインドが存在しないActivationは孤立化
        // -------------------------------------------------------------------
        for (int i = 0; i < overheadPresentations.size(); i++) {
            IUPresentation present =
                (IUPresentation) overheadPresentations.get(i);
            // An activation with a null or empty client list is isolated and dropped.
            if (present instanceof IActivationPresentation) {
                if (present.getClients() == null || present.getClients().isEmpty()) {
                    present.isolate();
                    presentations.remove(present);
                }
            }
        }
        // -------------------------------------------------------------------
        // バインドがないAssociationClassは孤立化
        // -------------------------------------------------------------------
        for (int i = 0; i < overheadPresentations.size(); i++) {
            IUPresentation present =
                (IUPresentation) overheadPresentations.get(i);
            // An association class with no clients is always isolated; with clients it is isolated
            // only when PresentationUtil.isIsolated reports them so.
            if (present instanceof IAssociationClassPresentation) {
                ListIterator e = present.getClients().listIterator();
                if (e != null && e.hasNext()) {
                    if (PresentationUtil.isIsolated(e)) {
                        present.isolate();
                        presentations.remove(present);
                    }
                } else {
                    present.isolate();
                    presentations.remove(present);
                }
            }
        }
        // The result only ever shrinks relative to the input, which pruneUntilStable relies on to
        // stop.
        return presentations;
    }

    /**
     * Remove the link from note to element.<br>
     * @param present IUPresentation for NoteAnchor
     * @param element ModelElement for ANnotatedElement
     */
    public static void unlinkNoteFromElement(
        IUPresentation present,
        UModelElement element) {
        // Nothing is unlinked when the anchor has no note presentation.
        IUPresentation note =
            ((INoteAnchorPresentation) present).getNotePresentation();
        if (note != null) {
            // The element's simple wrapper must be a SimpleModelElement, or the cast fails.
            UComment com = (UComment) note.getModel();
            ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(element)).removeAnnotatedElementInv(com);
        }
    }

    /**
     * Remove the link from element to note.<br>
     * @param present IUPresentation for NoteAnchor
     * @param assoc add note ANnotatedElement for deleting
     */
    static void unlinkElementFromNote(IUPresentation present, UModelElement assoc) {
        // assoc must be a comment, since its simple wrapper is cast to SimpleComment before the
        // anchor's annotated element is removed from it.
        INoteAnchorPresentation anchor = (INoteAnchorPresentation) present;
        ((SimpleComment) SimpleUmlUtil.getSimpleUml(assoc))
                .removeAnnotatedElement(anchor.getAnnotatedElement());
    }

    /**
     * Remove invalid and incompleted Presentations.<br>
     * @param  presentations
     * @param  isIsolate
     * @return valid presentations. (not include unvalid or incompleted.)
     */
    public static List pruneUntilStable(List presentations, boolean isIsolate) {
        // Only UPresentation entries can enter initial; any other object in the list is dropped
        // silently.
        List  initial = new ArrayList(0);
        Object[] data = presentations.toArray();
        for (int i = 0; i < data.length; i++) {
            Object obj = data[i];
            if (obj instanceof UPresentation) {
                List list = ((UPresentation) obj).getServers();
                boolean exists = true;
                // A null server is ignored, and a presentation with no servers keeps exists true,
                // so it is kept.
                for (Object element : list) {
                    if (element != null) {
                        if (!presentations.contains(element)) {
                            exists = false;
                        }
                    }
                }
                // Exempt types are kept even with servers outside the list.
                if (exists
                 || obj instanceof IActivityParameterNodePresentaion
                 || obj instanceof IEntryPointPresentation
                 || obj instanceof IExitPointPresentation) {
                    initial.add(data[i]);
                }

            }
        }

        List presentationList = initial;
        // Each pass can only remove, so the size either stays equal, which returns, or falls; for
        // example 10, then 8, then 8 returns after the third call.
        while (true) {
            List validPresentations = pruneDetachedPresentations(presentationList, isIsolate);
            if (presentationList.size() == validPresentations.size()) {
                return validPresentations;
            }
            presentationList = validPresentations;
        }
    }

    /**
     * Copy given presentations.<br>
     * This method reflects the connection situation.<br>
     * @param  presentations the presentations for copy
     * @param  isCutOperation flag passed on when copying the presentations
     * @return valid Presentations that are the Clone of given presentations.
     */
    public static IUPresentation[] copyRelatedPresentations(IUPresentation[] presentations, boolean isCutOperation) {
        // Everything related to the selection is collected and copied as a whole, so links among
        // the copies can survive pruning.
        IUPresentation[] clip = PresentationUtil.getAllRelatedPresenations(presentations);
        List copies = Arrays.asList(PresentationUtil.getCopy(clip, isCutOperation));

        // With isIsolate false the first pass skips note unlinking and client isolation, but the
        // later passes still isolate the copies they drop.
        List validCopies = pruneUntilStable(copies, false);
        for (int i = 0; i < validCopies.size(); i++) {
            IUPresentation presentation = (IUPresentation) validCopies.get(i);
            // Header cells and table rows keep their diagram; every other kept copy is detached
            // from it.
            if ((presentation instanceof IHeaderCellPresentation)
             || (presentation instanceof ITableRowPresentation)) {
                continue;
            }
            presentation.setDiagram(null);
        }
        // Activation relations are mapped from the originals onto the full list of copies, not
        // only onto the pruned result.
        PresentationUtil.setActivationRelation(Arrays.asList(clip), copies);
        // pruneUntilStable keeps only UPresentation instances, so every element fits the
        // UPresentation[] array.
        return (IUPresentation[]) validCopies.toArray(new UPresentation[validCopies.size()]);
    }

    /**
     * Remove Invalid Presentations from the clipboard.
     * This method does nothing if there are none.
     * @param clipboard whose content is reflected
     */
    public static void removeInvalidPresentations(ClipboardData clipboard, EntityStore store) {
        // A presentation counts as invalid when its model is non-null but absent from store, or
        // when isValid returns false; a null model on a valid presentation is kept.
        IUPresentation[] values =
            PresentationUtil.getClipedPresentations(clipboard);
        List invalidpList = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            IUPresentation presentation = values[i];
            UModelElement entity = presentation.getModel();
            // Example: model m not in store gives entity != null && !contains true, the negation
            // false, so no continue and the presentation is listed as invalid.
            if (!(entity != null && !store.contains(entity))
             && presentation.isValid()) {
                continue;
            }
            // The same presentation can appear more than once in the clipped array; it is listed
            // once.
            if (!invalidpList.contains(presentation)) {
                invalidpList.add(presentation);
            }
        }

        // An empty invalid list leaves the clipboard untouched, with no isolation and no
        // notification.
        if (invalidpList.size() == 0) {
            // This method does nothing.
            return;
        }

        // remove unfindentity presentation and prune it.
        List cliptList =
            new ArrayList(Arrays.asList(PresentationUtil.getClipedPresentations(clipboard)));
        // Pruning with isolation on then drops, and isolates, whatever depended on the invalid
        // presentations.
        cliptList.removeAll(invalidpList);
        List validpList = pruneUntilStable(cliptList, true);

        // 不正Presentationを孤立化する。
        List cliptList2 =
            new ArrayList(
                Arrays.asList(PresentationUtil.getClipedPresentations(clipboard)));

        // A fresh clipboard list minus the survivors holds both the invalid presentations and
        // everything pruned because of them; each is isolated.
        cliptList2.removeAll(validpList);
        for (int i = 0; i < cliptList2.size(); i++) {
            IUPresentation presentation = (IUPresentation) cliptList2.get(i);
            presentation.isolate();
        }
        // The flag is toggled and listeners notified only when at least one presentation was
        // isolated.
        if (cliptList2.size() > 0) {
            // toggle the isEntity flag
            clipboard.setBooleanProperty("isEntity", !clipboard.isEntity(), false);
            clipboard.notifyChanged();
        }
    }

    /**
     * Remove hidden dependencies of IClassifierPresentation.
     * @param present IClassifierPresentation
     */
    public static void removeHiddenDependencies(IClassifierPresentation present) {
        // The clients are copied to an array first, so the loop walks a fixed snapshot while
        // dependencies are being removed.
        Object[] clients = present.getClients().toArray();
        for (int j = 0; j < clients.length; j++) {
            IUPresentation client = (IUPresentation) clients[j];
            if (!(client instanceof IDependencyPresentation)) {
                continue;
            }
            // Only dependency clients whose model SimpleDependency reports as hidden are removed,
            // through their simple wrapper.
            if (SimpleDependency.isHideDependency(
                    (UDependency) client.getModel())) {
                SimpleUmlUtil.getSimpleUml((UDependency) client.getModel()).remove();
            }
        }
    }

    /**
     * Remove hidden dependencies for related IClassifierPresentation.
     * @param present IClassifierPresentation
     */
    public static void removeRelatedDependencies(
        IClassifierPresentation present) {
        // For each partner, present's hidden dependencies are cleared and then the partner's. With
        // no partners, nothing is removed, not even present's own hidden dependencies.
        Object[] partners = present.getPartner().toArray();
        for (int j = 0; j < partners.length; j++) {
            IClassifierPresentation partner = (IClassifierPresentation) partners[j];
            removeHiddenDependencies(present);
            removeHiddenDependencies(partner);
        }
    }

    /**
     * Remove hidden dependencies of partners of IClassifierPresentation.
     * @param present IClassifierPresentation
     */
    public static void removePartnerHiddenDependencies(
        IClassifierPresentation present) {
        // Unlike removeRelatedDependencies, present's own hidden dependencies are left untouched
        // here.
        Iterator iterator = present.getPartner().iterator();
        while (iterator.hasNext()) {
            IClassifierPresentation partner =
                (IClassifierPresentation) iterator.next();
            removeHiddenDependencies(partner);
        }
    }

    /**
     * Remove labelled relations for ILabelPresentation.
     * @param present ILabelPresentation
     */
    public static void removeLabelledRelations(ILabelPresentation present) {
        // Snapshot of the clients, so removals below do not disturb the loop.
        Object[] clients = present.getClients().toArray();
        for (int i = 0; i < clients.length; i++) {
            IUPresentation client = (IUPresentation) clients[i];
            // Port clients are handled by recursing on the port, which is cast as a label
            // presentation.
            if (client instanceof IPortPresentation) {
                removeLabelledRelations((IPortPresentation) client);
            } else if (client instanceof IConnectorPresentation) {
                // nothing
            } else if (client instanceof IBinaryRelationPresentation) {
                // The connector branch comes first, so connector clients are left alone even when
                // they are binary relations as well.
                IUPresentation relation = client.getServer(0);
                if (relation != null
                        && StereotypeUtil.isInterfaceClassifier(relation.getModel())) {
                    IClassifierPresentation iFace =
                        (IClassifierPresentation) relation;
                    if (iFace.getClients().isEmpty()) {
                        relation.remove();
                    } else {
                        if (iFace.isPartnerWithRelationOnly((IBinaryRelationPresentation) client)) {
                            removeHiddenDependencies(
                                (IClassifierPresentation) relation);
                            relation.remove();
                        }
                    }
                }
                // For a note anchor whose first server is a note, that comment is dropped from the
                // label model's inverse annotations before the anchor is removed.
                if (client instanceof INoteAnchorPresentation) {
                    if (relation instanceof INotePresentation) {
                        IUPresentation notePresentation = relation;
                        UModelElement umodel = present.getModel();
                        UComment note = (UComment) notePresentation.getModel();
                        ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(umodel)).removeAnnotatedElementInv(note);
                    }
                }
                // Every binary relation client reaching this branch is removed, whatever happened
                // to its server.
                client.remove();
            }
        }
    }

    /***
     * Remove dependency supplier presentation
     * @param udependency UDependency some dependency
     * @param classifierPresentation IClassifierPresentation some presentation
     */
    public static void removeDependencySupplierPresentations(
        UDependency udependency,
        IDependencyPresentation deppres,
        IClassifierPresentation classifierPresentation) {

        List clientList = udependency.getClient();
        List supplierList = udependency.getSupplier();

        // Walks every presentation of the same classifier model, not only classifierPresentation
        // itself.
        List list = ((UClassifier) classifierPresentation.getModel())
            .getPresentations();
        for (int i = 0; i < list.size(); i++) {
            IUPresentation presentation = (IUPresentation) list.get(i);

            if (!(presentation instanceof IClassifierPresentation)) {
                continue;
            }

            IClassifierPresentation classifierPresentation2 = (IClassifierPresentation) presentation;

            UClassifier umodel = (UClassifier) classifierPresentation2
                .getModel();

            List clients = classifierPresentation2.getClients();
            List servers = classifierPresentation2.getServers();
            int notationType = classifierPresentation2.getNotationType();
            // A view qualifies only with notation type 3, exactly one client that is a hidden
            // dependency, and a model that is not among the dependency's suppliers.
            if (notationType == 3 && isSingleHiddenDependency(clients)
                && !supplierList.contains(umodel)) {
                // Hidden dependencies go first, then binary relations on both sides, and only then
                // the view itself through removeSelfOnly.
                removeHiddenDependencies(classifierPresentation2);
                removeClientRelations(presentation);
                removeServerRelations(presentation);
                classifierPresentation2.removeSelfOnly();
            }
        }

    }

    /**
     * False for zero or several clients, or for a single client whose model is not a hidden
     * UDependency.
     */
    private static boolean isSingleHiddenDependency(List clients) {
        if (clients.size() == 1) {
            IUPresentation p = (IUPresentation) clients.get(0);
            UModelElement dep = p.getModel();
            if (dep instanceof UDependency
                && SimpleDependency.isHideDependency((UDependency) dep)) {
                return true;
            }
        }
        return false;
    }

    private static void removeClientRelations(IUPresentation presentation) {
        // Both helpers pass array snapshots, so removing relations cannot disturb the list being
        // walked.
        Object[] clients = presentation.getClients().toArray();

        removeBinaryRelations(clients);
    }

    private static void removeServerRelations(IUPresentation presentation) {
        Object[] servers = presentation.getServers().toArray();

        removeBinaryRelations(servers);
    }

    /**
     * Anything that is not a binary relation is left in place.
     */
    private static void removeBinaryRelations(Object[] list) {
        for (int i = 0; i < list.length; i++) {
            IUPresentation presentation = (IUPresentation) list[i];
            if (presentation instanceof IBinaryRelationPresentation) {
                presentation.remove();
            }
        }
    }

    /***
     * Get the ratio for POINT placed in position of PATH
     * @param point       POINT
     * @param presentation IPathPresentation
     * @return ratio of the position along the path
     */
    public static double getPathPositionRatio(Point2D point, IPathPresentation presentation) {

        double ratio;
        // Curved binary relations are sampled; every other path is measured along its outer
        // points.
        if (presentation instanceof IBinaryRelationPresentation
            && ((IBinaryRelationPresentation) presentation).isCurve()) {
            ratio = findCurveParameter(point, presentation);
        } else {
            // Example: outer points (0,0), (10,0), (10,10) and point (10,5): nearest segment 1,
            // distance along 10 + 5 = 15, total length 20, ratio 0.75.
            ratio = getDistanceAlongPolyline(point, presentation) / getPolylineLength(presentation);
        }
        return ratio;
    }

    /**
     * Compute the parameter [0,1] of the sampled point on the path
     * that is nearest to the given point.
     */
    private static double findCurveParameter(Point2D point, IPathPresentation presentation) {
        // The 0.5 start is replaced by the first sample, since any finite distance beats
        // Double.MAX_VALUE.
        double param = 0.5;
        double delta = Double.MAX_VALUE;
        // step is a double, so i / step is a floating division giving 101 samples t = 0, 0.01,
        // ..., 1.
        double step = 100;
        for (int i = 0; i <= step; i++) {
            double t = i / step;
            double dist = point.distance(presentation.getPreferedPnt(t));
            // Strict comparison keeps the earliest t when two samples are equally near.
            if (dist < delta) {
                delta = dist;
                param = t;
            }
        }
        return param;
    }

    /**
     * Compute the distance along the polyline of the path to the foot of the
     * perpendicular from the given point on the nearest segment.
     */
    private static double getDistanceAlongPolyline(Point2D point, IPathPresentation presentation) {
        // This code assumes that there are not curves to the connections
        Pnt2d[] points = presentation.getOuterPoints();
        // The polyline needs at least two points, since points[index + 1] is read.
        int index = findNearestSegmentIndex(point, points);
        Pnt2d p0 = points[index];
        Pnt2d p1 = points[index + 1];

        // Pythagoras: the distance from p0 to the perpendicular foot is sqrt(d0² − h²); for p0
        // (0,0), p1 (10,0) and point (3,4), d0 = 5, h = 4, giving 3.
        double diagSize = Pnt2d.distance(p0.x, p0.y, point.getX(), point.getY());
        double ray = Line2d.ptLineDist(p0.x, p0.y, p1.x, p1.y, point.getX(), point.getY());
        double dist = Math.sqrt(diagSize * diagSize - ray * ray);

        // The full lengths of all segments before the nearest one are added on top.
        for (int n = 0; n < index; n++) {
            Pnt2d a = points[n];
            Pnt2d b = points[n + 1];
            dist += a.distance(b);
        }

        return dist;
    }

    /**
     * Returns the total length of the polyline that describes the path.
     */
    private static double getPolylineLength(IPathPresentation presentation) {
        Pnt2d[] points = presentation.getOuterPoints();

        double dist = 0.0;
        // Sums consecutive segment lengths; fewer than two points give 0.0.
        for (int n = 0; n < points.length - 1; n++) {
            Pnt2d a = points[n];
            Pnt2d b = points[n + 1];
            dist += a.distance(b);
        }

        return dist;
    }

    /**
     * Find the index of the segment in the polyline 'points' that is nearest to
     * the given point.
     */
    private static int findNearestSegmentIndex(Point2D point, Pnt2d[] points) {
        int i = 0;
        double dist = Double.MAX_VALUE;

        // Keeps the first segment with the smallest distance from Line2d.ptLineDist; with fewer
        // than two points the loop is skipped and 0 is returned.
        for (int k = 0; k < points.length - 1; k++) {
            Line2d seg = new Line2d(points[k], points[k + 1]);
            double d = seg.ptLineDist(point);
            if (d < dist) {
                dist = d;
                i = k;
            }
        }

        return i;
    }
}
