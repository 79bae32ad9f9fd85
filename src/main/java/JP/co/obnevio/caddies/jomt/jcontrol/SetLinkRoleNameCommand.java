/*
 * Gives a default role name to one end of a link in the current diagram and opens that end's
 * inline editor for renaming. execute acts only when exactly one element is selected and it is a
 * binary relation presentation whose model is a ULink. The point from getPoint is converted to
 * model coordinates and, together with the relation's outer points, passed to
 * JomtUtilities.getLinkEnd to choose the end. The name comes from getLinkEndName: the end's own
 * name when it has one, otherwise the attached instance's name with its first letter lowercased.
 * The name is written in its own transaction, and after the commit activateEditor looks through
 * the editor's selected elements for the inline editor bound to the same selection and link end,
 * switches it to editing with all text selected, and refreshes the view. A transaction failure is
 * reported and rolled back; any other failure is rolled back and then reported by the outer catch.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleLinkEnd;

import java.awt.Point;
import java.util.List;

import unnamed.BaseCommand;
import unnamed.DiagramElement;
import unnamed.PresentationHolder;

/**
 *リンクの端点のロール名を設定するcontrollerです。
 */
public class SetLinkRoleNameCommand extends BaseCommand {

    /**
     * 設定処理を行います。
     */
    @Override
    public void execute() {
        try {
            DiagramView view = WindowContext.getCurrentDiagramView();
            if (view == null) {
                return;
            }

            // The command acts only on a selection of exactly one element, and the selection array
            // must not be null.
            Object[] elements = view.getSelectedModels();
            if (elements.length != 1) {
                return;
            }

            // The single selected element is assumed to be an ElementWrapper; anything else throws
            // ClassCastException, which the outer catch reports.
            ElementWrapper selection = (ElementWrapper) elements[0];
            IBinaryRelationPresentation rel = null;
            ULink link = null;
            IUPresentation pre = selection.getPresentation();

            if (!(pre instanceof IBinaryRelationPresentation)) {
                return;
            }

            rel = (IBinaryRelationPresentation) pre;
            UModelElement me = rel.getModel();
            if (!(me instanceof ULink)) {
                return;
            }

            link = (ULink) me;
            Point atPoint = getPoint();
            PresentationHolder vp = view.getPresentationHolder();
            // The point from getPoint is in view coordinates and is converted to model coordinates
            // so it can be compared with the relation's outer points.
            double x = vp.toModelX(atPoint.x);
            double y = vp.toModelY(atPoint.y);
            ULinkEnd end = JomtUtilities.getLinkEnd(link, new Pnt2d(x, y), rel.getOuterPoints());
            EntityStore store = ProjectContext.getCurrentProject().doc;
            // The end is wrapped for editing against the current project's store, so an open
            // project is required here.
            SimpleLinkEnd simpleEnd = new SimpleLinkEnd(store, end);
            String newName = getLinkEndName(end);    /// INSTANCE の名前をデフォルト値に設定する

            try {
                store.beginTransaction();
                // The name is written even when it equals the end's current name.
                simpleEnd.setName(newName);
                store.commitTransaction();

                /// アクティベート処理を行う。
                activateEditor(end);
            } catch (BadTransactionException expT) {
                ErrorReporter.report(expT);
                store.abortTransaction();
            } catch (Exception expX) {
                store.abortTransaction();
                throw expX;
            }
        } catch (Exception exp) {
            ErrorReporter.report(exp);
        }
    }

    /**
     * A null end or a missing instance gives an empty name. For example, an unnamed end attached
     * to instance "Customer" gives "customer", while an end already named "buyer" keeps "buyer";
     * the empty check before charAt(0) keeps that call on a non-empty string.
     */
    private String getLinkEndName(ULinkEnd a_linkEnd) {
        if (a_linkEnd == null) {
            return "";
        }

        String name = a_linkEnd.getNameString();
        if ("".equals(name)) {
            UInstance instance = a_linkEnd.getInstance();
            if (instance == null) {
                return "";
            }
            name = instance.getNameString();
            if ("".equals(name)) {
                return "";
            }
            String lowChar = Character.toString(Character.toLowerCase(name.charAt(0)));
            name = lowChar.concat(name.substring(1));
        }
        return name;
    }

    /**
     * Returns the first selected model only when it is an ElementWrapper, and null for an empty
     * selection or any other type; this is the object activateEditor compares edit sources
     * against.
     */
    protected Object getSelectedElement() {
        Object[] elements = WindowContext.getCurrentDiagramView().getSelectedModels();
        if (elements == null
                || elements.length == 0
                || !(elements[0] instanceof ElementWrapper)) {
            return null;
        }

        return elements[0];
    }

    /**
     * インラインエディタをアクティベートします。
     *
     */
    private void activateEditor(ULinkEnd a_end) {
        // The selection is read again so that the edit source can be matched by reference to the
        // selected wrapper.
        Object selected = getSelectedElement();

        DiagramView view = WindowContext.getCurrentDiagramView();
        List list = view.getDiagramEditor().getSelectedElements();
        for (int i = 0; i < list.size(); i++) {
            // Only selected elements that report state 64 are considered.
            if (!((DiagramElement) list.get(i)).hasState(64)) {
                continue;
            }
            if (!(list.get(i) instanceof InlineEditor)) {
                continue;
            }

            ElementWrapper editSource = (ElementWrapper) ((DiagramElement) ((InlineEditor) list.get(i)).getEditSource()).getUserObject();
            // Elements without a user object are skipped before their wrapped element is read.
            if (((DiagramElement) list.get(i)).getUserObject() == null) {
                continue;
            }

            // UElement を取得する。
            UElement elem = ((ElementWrapper) ((DiagramElement) list.get(i)).getUserObject()).getElement();

            // 選択された DiagramElement を取得する。
            if (list.get(i) instanceof InlineEditor
                    && editSource == selected
                    && (elem instanceof ULinkEnd)
                    && elem == a_end) {
                InlineEditor editor = (InlineEditor) list.get(i);
                // Only an editable editor is switched to editing, and the loop stops at the first
                // one found; a matching editor that is not editable is passed over.
                if (editor.isEditable()) {
                    editor.setEditing(true);
                    editor.setSelectAll(true);
                    break;
                }
            }
        }
        // The view is refreshed whether or not an editor was activated.
        view.refresh();
    }
}
