/*
 * Draws a rectangular presentation in the shape its kind calls for, and gives it child elements.
 * These are in-place text editors placed where paint draws the matching text and, on request, a
 * column of icon buttons. The constructor adds editors only when the canvas is a DiagramCanvas,
 * and that same view is used to mirror selection and to read the diagram type for the buttons.
 * paint reads the presentation afresh on every call, picks one drawing path by kind and draws
 * clickable children last. Colours come from style keys through color, and text rows are chained
 * through centered.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMBoundaryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateInvariantPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.ActionButton;
import unnamed.ClickableElement;
import unnamed.DiagramCanvas;
import unnamed.DiagramElement;
import unnamed.NodeElement;

/**
 * The figure of a box presentation, which may hold others: its shape by kind, with its texts, an
 * in-place editor for each text, and the icon buttons its diagram kind lists for classifiers.
 */
public class ContainerFigure extends DiagramElement implements ElementView, EditorHolder, IconButtonHost {
    /**
     * The canvas that is repainted and that takes the focus; it is also passed to each icon
     * button.
     */
    private final Component canvas;
    /**
     * Null when the canvas is not a DiagramCanvas, and the figure then gets no editors, no icon
     * buttons and no selection syncing.
     */
    private final DiagramView view;
    /**
     * While true, outlines are drawn 3 wide instead of 1.
     */
    private boolean overlayShown;

    public ContainerFigure(ElementWrapper wrapper, Component canvas) {
        super(wrapper);
        this.canvas = canvas;
        view = canvas instanceof DiagramCanvas ? ((DiagramCanvas) canvas).getView() : null;
        if (view != null) {
            addEditors();
        }
    }

    /** An editor for the name or label, and for each tagged value shown under the name. */
    private void addEditors() {
        IRectPresentation p = presentation();
        UModelElement model = p.getModel();
        // A presentation without a model gets an editor only if it has a label.
        if (model == null && !(p instanceof ILabelPresentation)) {
            return;
        }
        Rectangle2d r = p.getRect();
        // Editor rows are one line high in the presentation's own font, matching the rows paint
        // draws.
        double lh = TextMeasure.getLineHeight(TextMeasure.getFont(p));
        ElementWrapper name = (ElementWrapper) getUserObject();
        // Notes and texts get one multi-line editor over the whole box.
        boolean multiLine = p instanceof INotePresentation || p instanceof ITextPresentation;
        if (multiLine) {
            addEditor(name, new Rectangle2D.Double(r.x, r.y, r.width, r.height), 0, true);
        } else if (p instanceof IFramePresentation) {
            // The frame editor covers the name tab: the text width plus 16 wide and the line
            // height plus 4 high, the same size paint gives the tab.
            addEditor(name, new Rectangle2D.Double(r.x, r.y, TextMeasure.getTextWidth(TextMeasure.getFont(p), name.toString()) + 16, lh + 4), 0, false);
        } else if (customIcon(p) != null) {
            // With a custom icon the name is drawn under the image, so the editor sits 2 below the
            // box.
            addEditor(name, new Rectangle2D.Double(r.x, r.getMaxY() + 2, r.width, lh), 0, false);
        } else if (isCompartmented(p)) {
            // Skips the stereotype row when there is one, as paint does. With a top of 100 and a
            // line height of 15, the name editor is at 119 and tagged-value editors follow at 134,
            // 149 and so on.
            double y = r.y + 4 + (model != null && model.getStereotypeString() != null ? lh : 0);
            addEditor(name, new Rectangle2D.Double(r.x, y, r.width, lh), 0, false);
            for (UTaggedValue tv : shownTaggedValues(model)) {
                y += lh;
                // Each tagged-value editor's order is the child count at that moment. The name
                // editor is already a child, so these orders are never 0 and getDirectEditor still
                // finds the name editor.
                addEditor(new ElementWrapper(p, tv, tv.getTag().body), new Rectangle2D.Double(r.x, y, r.width, lh), getChildren().size(), false);
            }
        } else {
            // Other shapes draw their label centred vertically, so the editor is one line centred
            // on the box.
            addEditor(name, new Rectangle2D.Double(r.x, r.getCenterY() - lh / 2, r.width, lh), 0, false);
        }
    }

    private void addEditor(ElementWrapper w, Rectangle2D bounds, int order, boolean multiLine) {
        getChildren().add(new DirectEditor(w, this, view, bounds, order, multiLine));
    }

    /** The image file of the stereotype definition the presentation is drawn as (PresentationUtil.isValidCustomIcon), if there is one. */
    private static String customIcon(IRectPresentation p) {
        // PresentationUtil.isValidCustomIcon decides whether the stereotype definition is looked
        // up at all.
        String file = PresentationUtil.isValidCustomIcon(p)
            ? UMLProfileManager.instance().getStereotypeDefinition(p.getIconID()).getIconContent() : null;
        // A path that is not an existing regular file counts as no icon, so paint falls back to a
        // drawn shape.
        return file != null && new java.io.File(file).isFile() ? file : null;
    }

    private static boolean isCompartmented(IRectPresentation p) {
        return p instanceof IClassifierPresentation || p instanceof IPackagePresentation || p instanceof ICompositeStatePresentation;
    }

    /** The tagged values drawn under the name, when the setting shows them: those the user made. */
    private static List<UTaggedValue> shownTaggedValues(UModelElement model) {
        List<UTaggedValue> shown = new ArrayList<>();
        // Empty when there is no model or when the setting hides tagged values.
        if (model != null && PresentationUtil.isShowTaggedValueOnDiagram()) {
            for (Object o : model.getTaggedValues()) {
                UTaggedValue tv = (UTaggedValue) o;
                // Tags that PresentationUtil.isInvalidateTaggedValue marks are left out.
                if (!PresentationUtil.isInvalidateTaggedValue(tv.getTag().body)) {
                    shown.add(tv);
                }
            }
        }
        return shown;
    }

    @Override
    public Object getDirectEditor() {
        for (DiagramElement c : getChildren()) {
            // Order 0 belongs to the name or label editor. The result is null when the constructor
            // added no editors.
            if (c instanceof DirectEditor && ((DirectEditor) c).getOrder() == 0) {
                return c;
            }
        }
        return null;
    }

    /** Adds a button for each entry of iconbutton.&lt;diagram type&gt; whose command exists, right of the box. */
    @Override
    public void showIconButtons() {
        IRectPresentation p = presentation();
        // Prevents a second set of buttons; non-classifiers and figures without a view get none.
        if (view == null || !(p instanceof IClassifierPresentation) || hasIconButtons()) {
            return;
        }
        Properties config = ManagementView.getMenuConfig();
        // Spaces in the diagram type become underscores, so a type "Class Diagram" reads
        // iconbutton.Class_Diagram.items, then .command and .label for each item.
        String id = "iconbutton." + view.getDiagram().getDiagramType().replace(' ', '_');
        double y = p.getMinY();
        // Items are separated by whitespace. A missing key gives the empty string, which splits
        // into one empty item.
        for (String item : config.getProperty(id + ".items", "").trim().split("\\s+")) {
            ActionButton button = new ActionButton(config.getProperty(id + "." + item + ".command", ""));
            button.putValue(Action.SHORT_DESCRIPTION, config.getProperty(id + "." + item + ".label", item));
            if (button.isAvailable()) {
                // Buttons stand 4 to the right of the box's right edge, starting level with its
                // top.
                getChildren().add(new NodeElement(this, button, p.getMinX() + p.getWidth() + 4, y, canvas));
                // Only buttons that were added move the next one down, so unavailable commands
                // leave no gaps.
                y += ClickableElement.SIZE + 2;
            }
        }
    }

    private boolean hasIconButtons() {
        return getChildren().stream().anyMatch(c -> c instanceof ClickableElement);
    }

    @Override
    public void hideIconButtons() {
        // Removes only the buttons; the editors stay.
        getChildren().removeIf(c -> c instanceof ClickableElement);
    }

    @Override
    public int getDepth() {
        return presentation().getDepth();
    }

    @Override
    public Object getWrapper() {
        return getUserObject();
    }

    /** Selects the presentation in its view as well. */
    @Override
    public void setSelected(boolean selected) {
        // The view's select and deselect mirror the figure's state so both stay in step.
        super.setSelected(selected);
        if (view != null && selected) {
            view.select(presentation());
        } else if (view != null) {
            view.deselect(presentation());
        }
    }

    @Override
    public void setFocused(boolean focused) {
        if (focused) {
            // Losing focus does nothing here.
            canvas.requestFocusInWindow();
        }
    }

    private IRectPresentation presentation() {
        return (IRectPresentation) ((ElementWrapper) getUserObject()).getPresentation();
    }

    /** True when the presentation holds others. */
    public boolean isContainerMode() {
        // Read from the presentation on each call, not cached.
        return !presentation().getAllSubElements().isEmpty();
    }

    /** Marks the box as the place a drag would drop into. */
    public void setOverlayShown(boolean shown) {
        overlayShown = shown;
    }

    @Override
    public void refresh() {
        canvas.repaint();
    }

    @Override
    public Rectangle2D getBounds() {
        return presentation().getBoundsRect();
    }

    /** A frame is hit on its border only, so that what lies in it can be picked. */
    @Override
    public boolean hits(Rectangle2D r) {
        Rectangle2D b = getBounds();
        // For frames and boundaries, r must touch the box but not lie wholly inside the box shrunk
        // by 4 on each side. A 100 by 80 box at 0,0 therefore ignores a pick rectangle lying
        // within 4 to 96 by 4 to 76.
        return presentation() instanceof IFramePresentation || presentation() instanceof IMMBoundaryPresentation
            ? b.intersects(r) && !new Rectangle2D.Double(b.getX() + 4, b.getY() + 4, b.getWidth() - 8, b.getHeight() - 8).contains(r)
            : b.intersects(r);
    }

    @Override
    public void paint(Graphics2D g) {
        IRectPresentation p = presentation();
        // Hidden presentations draw nothing, not even their buttons.
        if (!p.getVisibility()) {
            return;
        }
        Rectangle2d r = p.getRect();
        g.setColor(color(p, "line.color", Color.BLACK));
        // A termination is just an X across its box.
        if (p instanceof ITerminationPresentation) {
            g.draw(new Line2D.Double(r.x, r.y, r.getMaxX(), r.getMaxY()));
            g.draw(new Line2D.Double(r.x, r.getMaxY(), r.getMaxX(), r.y));
            return;
        }
        // On sequence diagrams a role also draws its lifeline down the centre, dashed 4 on and 3
        // off, from getLifelineLocY to getLifelineMaxY.
        if (p instanceof IClassifierRolePresentation && p.getDiagram() instanceof USequenceDiagram) {
            IClassifierRolePresentation role = (IClassifierRolePresentation) p;
            g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 3}, 0));
            g.draw(new Line2D.Double(r.getCenterX(), role.getLifelineLocY(), r.getCenterX(), role.getLifelineMaxY()));
        }
        // Pseudostates have their own drawing, which includes their label.
        if (p instanceof PseudoStatePresentation) {
            paintPseudoState(g, (PseudoStatePresentation) p, r);
            return;
        }
        UModelElement model = p.getModel();
        String iconFile = customIcon(p);
        if (iconFile != null) {
            // The stereotype's icon image fills the box; the name goes under it.
            g.drawImage(new ImageIcon(iconFile).getImage(), (int) r.x, (int) r.y, (int) r.width, (int) r.height, null);
            g.setFont(TextMeasure.getFont(p));
            g.setColor(color(p, "font.color", Color.BLACK));
            centered(g, p instanceof ILabelPresentation ? ((ILabelPresentation) p).getLabel() : "", r, r.getMaxY() + 2);
            return;
        }
        Shape shape = r;
        String rectType = PresentationStyleUtil.getRectType(p);
        // Notation type 1 on a classifier draws it as an ellipse and skips the compartments
        // further down.
        boolean icon = p instanceof IClassifierPresentation && p.getNotationType() == 1;
        if (p instanceof IMMBoundaryPresentation) {
            shape = boundary(PresentationStyleUtil.getStringStyle(p, "boundary.style"), r);
        } else if (model instanceof UUseCase || "oval".equals(rectType) || icon) {
            shape = new Ellipse2D.Double(r.x, r.y, r.width, r.height);
        } else if (p instanceof IStatePresentation || p instanceof IStateInvariantPresentation || "round".equals(rectType)) {
            shape = new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, 16, 16);
        } else if (p instanceof INotePresentation) {
            shape = folded(r);
        } else if (p instanceof IPackagePresentation) {
            Path2D.Double tabbed = new Path2D.Double(r);
            // The package tab sits 12 above the box and is half the box's width, up to 40: a box
            // 60 wide gets 30, one 120 wide gets 40.
            tabbed.append(new Rectangle2D.Double(r.x, r.y - 12, Math.min(40, r.width / 2), 12), false);
            shape = tabbed;
        }
        // Texts get no outline. Frames and boundaries are outlined but not filled, so what they
        // enclose stays visible.
        if (!(p instanceof ITextPresentation)) {
            if (!(p instanceof IFramePresentation || p instanceof IMMBoundaryPresentation)) {
                g.setColor(color(p, "fill.color", Color.WHITE));
                g.fill(shape);
            }
            g.setColor(color(p, "line.color", Color.BLACK));
            // A thicker outline while the figure is the drop target.
            g.setStroke(new BasicStroke(overlayShown ? 3 : 1));
            g.draw(shape);
        }
        g.setFont(TextMeasure.getFont(p));
        g.setColor(color(p, "font.color", Color.BLACK));
        String label = p instanceof ILabelPresentation ? ((ILabelPresentation) p).getLabel() : "";
        FontMetrics fm = g.getFontMetrics();
        if (p instanceof IFramePresentation) {
            // The tab around a frame's name is the text width plus 16 wide and the text height
            // plus 4 high, with an 8-pixel cut corner.
            double w = fm.stringWidth(label) + 16;
            double h = fm.getHeight() + 4;
            Path2D.Double tab = new Path2D.Double();
            tab.moveTo(r.x, r.y + h);
            tab.lineTo(r.x + w, r.y + h);
            tab.lineTo(r.x + w + 8, r.y + h - 8);
            tab.lineTo(r.x + w + 8, r.y);
            g.draw(tab);
            g.drawString(label, (float) r.x + 6, (float) r.y + fm.getAscent() + 2);
        } else if (p instanceof INotePresentation) {
            // The limit -1 keeps trailing empty strings, so every newline starts a line.
            String[] lines = label.split("\n", -1);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], (float) r.x + 6, (float) (r.y + 4 + fm.getAscent() + i * fm.getHeight()));
            }
        } else if (p instanceof EREntityPresentation) {
            paintEntity(g, (EREntityPresentation) p, r);
        } else if (!icon && p instanceof IClassifierPresentation || p instanceof IPackagePresentation
            || p instanceof ICompositeStatePresentation) {
            // Rows start 4 below the top, and each centered call returns the y of the next row.
            double y = r.y + 4;
            String stereotype = model == null ? null : model.getStereotypeString();
            if (stereotype != null) {
                y = centered(g, "\u00AB" + stereotype + "\u00BB", r, y);
            }
            Font plain = g.getFont();
            // Only the name is bold; the plain font is restored before the tagged values.
            g.setFont(plain.deriveFont(plain.getStyle() | Font.BOLD));
            y = centered(g, label, r, y);
            g.setFont(plain);
            for (UTaggedValue tv : shownTaggedValues(model)) {
                y = centered(g, "{" + tv.getTag().body + " = " + tv.getValue().getBody() + "}", r, y);
            }
            // Classifiers get two dividers: one under the name rows and one halfway to the bottom.
            // With y 140 and a bottom of 200 the second is at 170, and it is never placed below
            // the bottom.
            y += 4;
            if (p instanceof IClassifierPresentation) {
                g.draw(new Line2D.Double(r.x, y, r.getMaxX(), y));
                double y2 = Math.min(r.getMaxY(), y + (r.getMaxY() - y) / 2);
                g.draw(new Line2D.Double(r.x, y2, r.getMaxX(), y2));
            } else if (p instanceof ICompositeStatePresentation) {
                g.draw(new Line2D.Double(r.x, y, r.getMaxX(), y));
                paintStateContents(g, (ICompositeStatePresentation) p, r, y);
            }
        } else {
            // The remaining kinds draw the label once, centred in the box.
            centered(g, label, r, r.getCenterY() - fm.getHeight() / 2.0);
        }
        // Icon buttons are painted after the box and texts so they lie on top; editor children are
        // not painted here.
        for (DiagramElement c : getChildren()) {
            if (c instanceof ClickableElement) {
                c.paint(g);
            }
        }
    }

    /** The internal transitions under the name when the actions are shown, and dashed lines between the regions. */
    private static void paintStateContents(Graphics2D g, ICompositeStatePresentation p, Rectangle2d r, double y) {
        // The style value must be exactly the string "true".
        if ("true".equals(p.getStyleMapFromKey("state.action.visibility"))) {
            for (Object t : p.getCompositeState().getInternalTransition()) {
                g.drawString(((UModelElement) t).getNameString(), (float) r.x + 6, (float) y + g.getFontMetrics().getAscent());
                y += g.getFontMetrics().getHeight();
            }
        }
        // Region dividers are dashed 6 on and 4 off, at offsets measured from the box's left and
        // top.
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {6, 4}, 0));
        for (double at : p.getHorizontalRegionOffsets()) {
            g.draw(new Line2D.Double(r.x, r.y + at, r.getMaxX(), r.y + at));
        }
        for (double at : p.getVerticalRegionOffsets()) {
            g.draw(new Line2D.Double(r.x + at, r.y, r.x + at, r.getMaxY()));
        }
        // Restores a solid stroke for whatever is drawn next.
        g.setStroke(new BasicStroke(1));
    }

    /** A pseudostate by kind: dots and bars in the line colour, circles, a diamond, H or H*; its name beside. */
    private void paintPseudoState(Graphics2D g, PseudoStatePresentation p, Rectangle2d r) {
        Color line = color(p, "line.color", Color.BLACK);
        Ellipse2D.Double circle = new Ellipse2D.Double(r.x, r.y, r.width, r.height);
        Shape outline = circle;
        g.setStroke(new BasicStroke(overlayShown ? 3 : 1));
        g.setColor(line);
        // Kinds are matched as strings. Any kind not listed is drawn as a circle that is filled
        // and outlined.
        switch (p.getKind()) {
            case "initial":
            case "junction":
                g.fill(circle);
                break;
            case "fork":
            case "join":
                g.fill(r);
                break;
            case "final":
                g.draw(circle);
                // A final state is a ring with a disc inset 4 on each side.
                g.fill(new Ellipse2D.Double(r.x + 4, r.y + 4, r.width - 8, r.height - 8));
                break;
            default:
                if (p.getKind().equals("choice")) {
                    Path2D.Double d = new Path2D.Double();
                    d.moveTo(r.getCenterX(), r.y);
                    d.lineTo(r.getMaxX(), r.getCenterY());
                    d.lineTo(r.getCenterX(), r.getMaxY());
                    d.lineTo(r.x, r.getCenterY());
                    d.closePath();
                    outline = d;
                }
                g.setColor(color(p, "fill.color", Color.WHITE));
                g.fill(outline);
                g.setColor(line);
                g.draw(outline);
                if (p.getKind().equals("exitPoint")) {
                    // Exit points get an X inset by 15% of the width, which is 3 for a box 20
                    // wide.
                    double k = r.width * 0.15;
                    g.draw(new Line2D.Double(r.x + k, r.y + k, r.getMaxX() - k, r.getMaxY() - k));
                    g.draw(new Line2D.Double(r.x + k, r.getMaxY() - k, r.getMaxX() - k, r.y + k));
                } else if (p.getKind().endsWith("History")) {
                    g.setFont(TextMeasure.getFont(p));
                    centered(g, p.getKind().startsWith("deep") ? "H*" : "H", r, r.getCenterY() - g.getFontMetrics().getHeight() / 2.0);
                }
        }
        g.setColor(color(p, "font.color", Color.BLACK));
        g.setFont(TextMeasure.getFont(p));
        // The label goes 4 to the right of the box, top-aligned with it.
        g.drawString(p.getLabel(), (float) r.getMaxX() + 4, (float) r.y + g.getFontMetrics().getAscent());
    }

    /** The name band, then the key rows and, under a line, the other rows. */
    private static void paintEntity(Graphics2D g, EREntityPresentation p, Rectangle2d r) {
        centered(g, p.getLabel(), r, r.y + 4);
        // Key rows start under the body line, and the other rows start under the bottom of the key
        // band.
        double top = p.getBodyLocationY();
        double keyBottom = p.getKeyBandBottom();
        g.draw(new Line2D.Double(r.x, top, r.getMaxX(), top));
        if (p.isAttributeLevel()) {
            g.draw(new Line2D.Double(r.x, keyBottom, r.getMaxX(), keyBottom));
        }
        FontMetrics fm = g.getFontMetrics();
        List infos = p.getAttributeInfos();
        int keys = p.getRows(true).size();
        for (int i = 0; i < infos.size(); i++) {
            // A row whose index is below the key count stacks down from top; the rest stack from
            // keyBottom. With 2 keys, row 2 is the first row under keyBottom + 4.
            double y = i < keys ? top + 4 + i * fm.getHeight() : keyBottom + 4 + (i - keys) * fm.getHeight();
            g.drawString(p.getDummyDrawingAttrStr((String[]) infos.get(i)), (float) r.x + 6, (float) y + fm.getAscent());
        }
    }

    /** Draws a line of text centred across r with its top at y; gives the y below it. */
    private static double centered(Graphics2D g, String text, Rectangle2d r, double y) {
        FontMetrics fm = g.getFontMetrics();
        // The baseline is y plus the ascent, so y is the top of the text.
        g.drawString(text, (float) (r.getCenterX() - fm.stringWidth(text) / 2.0), (float) y + fm.getAscent());
        return y + fm.getHeight();
    }

    private static Shape folded(Rectangle2d r) {
        Path2D.Double s = new Path2D.Double();
        s.moveTo(r.x, r.y);
        // Cuts a 10 by 10 corner off the top right for the note's fold.
        s.lineTo(r.getMaxX() - 10, r.y);
        s.lineTo(r.getMaxX(), r.y + 10);
        s.lineTo(r.getMaxX(), r.getMaxY());
        s.lineTo(r.x, r.getMaxY());
        s.closePath();
        return s;
    }

    /** A boundary's outline: straight or rounded lines, else a cloud of arcs about 24 apart. */
    private static Shape boundary(String style, Rectangle2d r) {
        if ("straightLine".equals(style)) {
            return new Rectangle2D.Double(r.x, r.y, r.width, r.height);
        }
        if ("roundedLine".equals(style)) {
            return new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, 24, 24);
        }
        // Walks the four sides clockwise from the top-left corner, bulging each arc outward.
        Path2D.Double cloud = new Path2D.Double();
        double[][] corners = {{r.x, r.y}, {r.x + r.width, r.y}, {r.x + r.width, r.y + r.height}, {r.x, r.y + r.height}, {r.x, r.y}};
        cloud.moveTo(r.x, r.y);
        for (int side = 0; side < 4; side++) {
            double dx = corners[side + 1][0] - corners[side][0];
            double dy = corners[side + 1][1] - corners[side][1];
            // Each side gets its length divided by 24 arcs, rounded down, and at least one, so a
            // side 100 long gets 4 arcs of 25.
            int n = Math.max(1, (int) (Math.hypot(dx, dy) / 24));
            for (int i = 1; i <= n; i++) {
                // The control point is at the middle of the arc's chord, pushed out by half the
                // chord length to the left of the direction of travel. On the top side with arcs
                // of 25, it sits 12.5 above the edge.
                cloud.quadTo(corners[side][0] + dx * (i - 0.5) / n + dy / n / 2, corners[side][1] + dy * (i - 0.5) / n - dx / n / 2,
                    corners[side][0] + dx * i / n, corners[side][1] + dy * i / n);
            }
        }
        return cloud;
    }

    /** A colour "#AARRGGBB", or "#RRGGBB" with its alpha "AA" under key.alpha (opaque without). */
    static Color color(StyleHolder p, String key, Color dflt) {
        String value = PresentationStyleUtil.getStringStyle(p, key);
        // A 7-character value is taken as #RRGGBB and gets its two-digit alpha from key.alpha, or
        // FF without it: #102030 with alpha 80 becomes #80102030.
        if (value != null && value.length() == 7) {
            String alpha = PresentationStyleUtil.getStringStyle(p, key + ".alpha");
            value = "#" + (alpha != null && alpha.length() == 2 ? alpha : "FF") + value.substring(1);
        }
        // Missing or empty values give the default; values of any other length go to
        // parseArgbColor unchanged.
        return value == null || value.isEmpty() ? dflt : PresentationStyleUtil.parseArgbColor(value);
    }
}
