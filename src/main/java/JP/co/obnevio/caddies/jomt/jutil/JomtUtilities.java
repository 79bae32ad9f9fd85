package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateActivityFromTemplateMode;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import com.fenralia.judebiz.model.ActivityTemplate;
import com.fenralia.judebiz.model.ActivityTemplateProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.Normalizer;

import javax.swing.JComboBox;
import javax.swing.JToolBar;

/** Small helpers of the diagram editor. */
public class JomtUtilities {
    private static int knobSize = 6;

    /** Opens url with the program the system has for it: a file URL opens the file, others the browser. */
    public static void openDocument(URL url) throws IOException, URISyntaxException {
        if ("file".equals(url.getProtocol())) {
            Desktop.getDesktop().open(new File(url.toURI()));
        } else {
            Desktop.getDesktop().browse(url.toURI());
        }
    }

    /** True for a colour with its alpha, "#AARRGGBB". */
    public static boolean isRgbaValue(String value) {
        return value.matches("#[0-9A-Fa-f]{8}");
    }

    /** True when name is not empty and holds none of the characters file names may not hold. */
    public static boolean isLegalFileName(String name) {
        return !name.isEmpty() && !name.matches(".*[\\\\/:*?\"<>|].*");
    }

    /** The size in pixels of the handles drawn on selected shapes. */
    public static void setKnobSize(int size) {
        if (size > 0) {
            knobSize = size;
        }
    }

    public static int getKnobSize() {
        return knobSize;
    }

    /**
     * Builds again the activity template bar of the main tool bar: a box of entries per template;
     * choosing an entry makes the next click on a state-chart diagram place it.
     */
    public static void updateCustomizeToolBar() {
        ManagementView window = WindowContext.getMainWindow();
        Component main = window == null ? null : find(window.getComponent().asComponent(), "managementview.menu.edit_toolbar");
        if (main == null) {
            return;
        }
        JToolBar bar = (JToolBar) find(main, "customize_toolbar");
        if (bar == null) {
            bar = new JToolBar();
            bar.setName("customize_toolbar");
            bar.setFloatable(false);
            ((JToolBar) main).add(bar);
        }
        bar.removeAll();
        for (ActivityTemplate template : ActivityTemplateProperties.getInstance().getElements()) {
            JComboBox<String> box = new JComboBox<>();
            box.addItem(ErrorReporter.getMessage("app", "activity_template.not_select.label"));
            for (int i = 1; i <= template.getEntryCount(); i++) {
                box.addItem(template.getTemplateName(i));
            }
            box.addActionListener(e -> {
                DiagramView view = WindowContext.getCurrentDiagramView();
                if (view != null && view.getDiagram() instanceof UStateChartDiagram) {
                    view.setMode(box.getSelectedIndex() > 0 ? new CreateActivityFromTemplateMode(template, box.getSelectedIndex()) : null);
                }
            });
            box.setMaximumSize(box.getPreferredSize());
            bar.add(box);
        }
        bar.revalidate();
    }

    private static Component find(Component c, String name) {
        if (name.equals(c.getName())) {
            return c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            Component found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String normalizeToNFD(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD);
    }

    /** True for a file named with one of the project file extensions. */
    public static boolean isJudeProjectFile(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(Project.FILE_EXTENTION) || name.endsWith(Project.FILE_EXTENTION_ASTA)
                || name.endsWith(Project.FILE_EXTENTION_JUTH);
    }

    /** Selects the whole text of an editor, so that typing replaces it. */
    public static void setSelectedString(InlineEditor editor, Object owner) {
        editor.getTextComponent().selectAll();
    }

    /** The texts edited in place that are tagged values name them by their tag, the wrapper's key. */
    private static boolean hasKey(ElementWrapper ew, String tag) {
        return tag.equals(ew.getKey());
    }

    public static boolean isDFDID(ElementWrapper ew) {
        return hasKey(ew, "jude.dfd.id");
    }

    public static boolean isDFDOperator(ElementWrapper ew) {
        return hasKey(ew, "jude.dfd.operator");
    }

    public static boolean isTransitionWeight(ElementWrapper ew) {
        return hasKey(ew, "jude.uml.activityedge.weight");
    }

    public static boolean isRequirementID(ElementWrapper ew) {
        return hasKey(ew, "jude.requirement.id");
    }

    public static boolean isRequirementText(ElementWrapper ew) {
        return hasKey(ew, "jude.requirement.text");
    }

    /** The object node whose floating label p is, or null. */
    private static IObjectFlowStatePresentation objectNodeOf(IUPresentation p) {
        for (Object s : p == null ? java.util.List.of() : p.getServers()) {
            if (s instanceof IObjectFlowStatePresentation) {
                return (IObjectFlowStatePresentation) s;
            }
        }
        return null;
    }

    /** True when the point is not farther from the start than from the end. */
    public static boolean isClosestToSource(java.awt.geom.Point2D p, java.awt.geom.Point2D start, java.awt.geom.Point2D end) {
        return p.distance(start) <= p.distance(end);
    }

    public static boolean isObjectNodeControl(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getControlPresentation() == p;
    }

    public static boolean isObjectNodeEffect(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getEffectPresentation() == p;
    }

    public static boolean isObjectNodeOrdering(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getOrderingPresentation() == p;
    }

    public static boolean isObjectNodeStream(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getStreamPresentation() == p;
    }

    public static boolean isObjectNodeUpperBound(IUPresentation p) {
        IObjectFlowStatePresentation o = objectNodeOf(p);
        return o != null && o.getUpperBoundPresentation() == p;
    }

    /** A file path with "/" separators, the same on every OS. */
    public static String convertForAllOsString(String path) {
        return path == null ? null : path.replace('\\', '/');
    }

    /** The end of a binary association nearest p: the first at the line's first point, the second at its last. */
    public static UAssociationEnd getAssociationEnd(UAssociation association, Pnt2d p, Pnt2d[] points) {
        return association.getConnection(nearEnd(p, points));
    }

    /** The end of a binary link nearest p, as getAssociationEnd. */
    public static ULinkEnd getLinkEnd(ULink link, Pnt2d p, Pnt2d[] points) {
        return (ULinkEnd) link.getConnections().get(nearEnd(p, points));
    }

    private static int nearEnd(Pnt2d p, Pnt2d[] points) {
        return p.distance(points[0]) <= p.distance(points[points.length - 1]) ? 0 : 1;
    }

    /** True when client already realizes or uses supplier; with exceptUse, «use» usages do not count. */
    public static boolean isUsageExisted(UModelElement client, UGeneralizableElement supplier, boolean exceptUse) {
        for (Object d : supplier.getSupplierDependencys()) {
            if (d instanceof UUsage && ((UUsage) d).getClient().contains(client)
                && !(exceptUse && StereotypeUtil.isUse((UUsage) d))) {
                return true;
            }
        }
        return false;
    }
}
