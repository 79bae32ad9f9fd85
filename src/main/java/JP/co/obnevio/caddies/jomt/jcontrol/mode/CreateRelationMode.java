/*
 * Runs the mouse gesture that draws a relation between two diagram presentations. A left press on
 * an accepted source stores it in endpoints[0] and records the start point, which is either the
 * press location or a point derived from the source's box in center-point mode. Each move redraws
 * a preview polyline from the anchor to the cursor and highlights the presentation under it. A
 * release over a presentation fixes endpoints[1], appends the final point and calls the subclass's
 * createRelation, then reset drops all gesture state and feedback figures. A release over empty
 * space adds a bend point and moves the anchor; a right-button release or Escape cancels, and
 * subclasses tune the rest through hook methods and the end-placement helpers.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jutil.PresentationFinder;
import JP.co.obnevio.caddies.jomt.jutil.PresentationRemover;
import JP.co.obnevio.caddies.jomt.jutil.RelationSourceHolder;
import JP.co.obnevio.caddies.jomt.jutil.SwingTaskRunner;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.HandleFigure;
import unnamed.FeedbackFigure;

public abstract class CreateRelationMode extends DiagramMode {
    /**
     * Model-coordinate points of the current gesture in order: the start point, then any bend
     * points, then the end point once finishRelation appends it; setBendPoints and the end helpers
     * read this list.
     */
    List points;

    /**
     * Null means no gesture is under way; mousePressed sets it only for an accepted source, and
     * reset clears it.
     */
    protected Pnt2d           startPoint = null;
    /**
     * End of the last fixed segment, where the preview line starts; it is the same object as
     * startPoint until the first bend point is added.
     */
    protected Pnt2d     anchorPoint = null;
    /**
     * Copy of the cursor point from the last previewPoints call.
     */
    protected Pnt2d lastPoint  = null;

    /**
     * Index 0 holds the source and index 1 the target; index 1 is rewritten on every move and
     * fixed on release.
     */
    protected IJomtPresentation[]    endpoints;

    /**
     * Preview figure, replaced on each mouse move and dropped when a bend point is added.
     */
    protected unnamed.PolylineFigure previewLine;
    /**
     * Figure for the most recent fixed segment, drawn from the old anchor to a new bend point.
     */
    protected unnamed.HandleFigure  currentLine;

    /**
     * Model point of the press that started the gesture; isFarFromPress measures the release
     * against it.
     */
    protected Pnt2d pressPoint = null;

    /**
     * reset casts each value to FeedbackFigure, removes it from the view and then empties the map.
     */
    protected Map            selectionMap = new HashMap();

    /**
     * False until the first release or a held source starts the gesture; it lets the first release
     * tell a plain click on the source from a drag.
     */
    protected boolean        started = false;

    /**
     * The highlight fields come in pairs for each end: rectangle feedback for box presentations
     * and line feedback for line presentations, with highlight and highlightLine holding the
     * figure drawn last.
     */
    private unnamed.FeedbackFigure     sourceHighlight;
    protected unnamed.HandleFigure sourceLine;
    private unnamed.FeedbackFigure     targetHighlight;
    protected unnamed.HandleFigure targetLine;
    private unnamed.FeedbackFigure     highlight;
    protected unnamed.HandleFigure highlightLine;

    /**
     * When true, reset queues a ModeRepaintTask on the Swing thread.
     */
    private boolean          continuous;

    /**
     * The array's runtime type is JomtPresentation[], so every value stored into endpoints must be
     * a JomtPresentation or Java throws ArrayStoreException.
     */
    public CreateRelationMode() {
        this.points    = new ArrayList();
        this.endpoints = new JomtPresentation[2];
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // Clicks are consumed so that only press and release drive the gesture.
        me.consume();
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        // Screen pixels are turned into model coordinates before any hit test or stored point.
        double x      = coordinateConverter.toModelX(me.getX());
        double y      = coordinateConverter.toModelY(me.getY());
        Pnt2d pnt2d = new Pnt2d(x, y);
        // This may call reset, so startPoint can be null from here on and the release is then
        // handled as one with no gesture.
        resetIfAboveCreation(pnt2d);

        hitTester.finishPointerAction();

        // figs is added to below, so findPresentations must return a modifiable list.
        List figs       = findPresentations(me, getPickDepth());
        List buttonFigs = findCandidates(me);

        // The fallback accepts only container-like presentations that the preview does not lie
        // fully inside; it adds nothing when there is no match.
        if (figs.isEmpty()) {
            IJomtPresentation fig
                = pickPresentationAt(me);
            if (null != fig) {
                figs.add(fig);
            }
        }
        prepareMouseEvent(me, true);

        // With no gesture, a left release is only consumed and any other button returns without
        // consuming.
        if (null == startPoint) {
            if (!JP.co.obnevio.caddies.golf.view.swing.MouseButtons.isLeftButton(me)) {
                return;
            }
            me.consume();
        } else if (null != startPoint) {
            // A right-button release during a gesture cancels it and adds no point.
            if (JP.co.obnevio.caddies.golf.view.swing.MouseButtons.isRightButton(me)) {
                cancel();
                return;
            }

            if ((figs != null && !figs.isEmpty())
                || ((buttonFigs != null && !buttonFigs.isEmpty()))) {

                // The target is looked up again with the full priority order of findPresentation,
                // not taken from figs.
                endpoints[1] = findPresentation(me);

                // This is the release of the press that began the gesture when nothing has started
                // yet and the cursor is within 15 units of the press; it finishes only if the
                // target differs from the source, so a click on the source alone keeps the gesture
                // open for a second click. Any later or farther release finishes even on the
                // source, which gives a self relation.
                if (!started && !isFarFromPress(me)) {

                    this.started = true;
                    if (!isSameEnd())
                        finishRelation(me);
                } else {

                    this.started = true;
                    finishRelation(me);
                }

            } else {

                // A release over empty space becomes a bend point; the segment from the old anchor
                // is drawn as a fixed figure.
                if (allowsBendPoints()) {
                    points.add(pnt2d);
                    Pnt2d[] segment = {anchorPoint, pnt2d};
                    currentLine = new HandleFigure(segment);
                    currentLine.setLineStyle((byte) 2);
                    configureLine();
                    viewManager.addFigure(currentLine);
                }

                // Moving the anchor and dropping the preview makes the next move draw from the new
                // bend point.
                anchorPoint = pnt2d;
                if (null != previewLine) {
                    viewManager.removeFigure(previewLine);
                    previewLine = null;
                }
                this.started = true;
                // In auto-repeat mode every empty-space release finishes at once with no target,
                // and createRelation must handle a null endpoints[1].
                if (isAutoRepeat()) {
                    endpoints[1] = null;
                    finishRelation(me);
                }
                // Handles and guides are rebuilt so the snap feedback matches the new anchor.
                hitTester.clearHandles();
                hitTester.clearGuides();
                hitTester.refreshGuides();
                hitTester.refresh();
            }
        }

        me.consume();
    }

    /**
     * Hook, false by default; see the empty-space branch of mouseReleased.
     */
    protected boolean isAutoRepeat() {
        return false;
    }

    /**
     * Style of fixed bend segments; subclasses override to draw them differently.
     */
    protected void configureLine() {
        currentLine.setBorderStyle((byte) 0);
        currentLine.setLineWidth(5);
    }

    /**
     * The release point becomes the last entry of points. createRelation runs before reset because
     * reset clears the points and endpoints it reads.
     */
    private void finishRelation(MouseEvent me) {

        double x      = coordinateConverter.toModelX(me.getX());
        double y      = coordinateConverter.toModelY(me.getY());
        Pnt2d pnt2d = new Pnt2d(x, y);

        points.add(pnt2d);

        // The hook runs only when the change-direction preference is off.
        if (!AppConfig.preferences.getBoolean("basic.change_direction_of_relation")) {
            onPointAdded();
        }
        createRelation(me);
        reset();
    }

    /**
     * Compares references, so it is also true when both ends are null.
     */
    protected boolean isSameEnd() {
        if (endpoints[0] == endpoints[1]) {
            return true;
        }
        return false;
    }

    /**
     * Uses the Manhattan distance in model units. With a press at (100,100), a release at
     * (110,104) gives 10+4=14, which is not far, while (110,106) gives 16, which is. pressPoint is
     * set together with startPoint, so it is non-null whenever this is called.
     */
    private boolean isFarFromPress(MouseEvent me) {
        double x      = coordinateConverter.toModelX(me.getX());
        double y      = coordinateConverter.toModelY(me.getY());
        if ((Math.abs(pressPoint.x - x) + Math.abs(pressPoint.y - y))
                > 15.0) {
            return true;
        }
        return false;
    }

    /**
     * Hook with no default action; it is called on release and, when the change-direction
     * preference is off, during mouse moves that find a target.
     */
    protected void onPointAdded() {
    }

    /**
     * Right-button release and Escape both come here.
     */
    private void cancel() {
        reset();
    }

    /**
     * Clears every piece of gesture state. clearFigures removes all temporary figures from the
     * view, so previewLine only needs its reference dropped.
     */
    protected void reset() {
        points.clear();
        startPoint = null;
        anchorPoint = null;

        viewManager.clearFigures();
        previewLine = null;

        started = false;
        for (int i = 0; i < endpoints.length; i++) {
            endpoints[i] = null;
        }

        hitTester.clearHandles();
        hitTester.clearGuides();
        hitTester.refresh();

        FeedbackFigure selection;
        // Each selection feedback figure is removed one by one before the map is emptied.
        Iterator i = selectionMap.keySet().iterator();
        while (i.hasNext()) {
            selection = (FeedbackFigure) selectionMap.get(i.next());
            if (null != selection) {
                viewManager.removeFigure(selection);
                selection = null;
            }
        }
        selectionMap.clear();

        // Queues a repaint only in continuous mode.
        scheduleUpdate();
    }

    /**
     * Called from finishRelation with points holding the start, bend and end points and endpoints
     * filled; endpoints[1] is null when auto-repeat finished over empty space.
     */
    public abstract void createRelation(MouseEvent me);

    @Override
    public void mouseMoved(MouseEvent me) {
        // Hover runs first so the source highlight follows the cursor even before a gesture
        // starts.
        updateHover(me);
        // Without an anchor there is no gesture, so no preview or target lookup takes place.
        if (null == anchorPoint) {
            me.consume();
            return;
        }

        // Snap guides are updated before the preview geometry is computed.
        updatePreview(me);
        // The old preview is removed before a new figure replaces it, so only one preview is ever
        // shown.
        if (null != previewLine) {
            viewManager.removeFigure(previewLine);
        }
        boolean changeDirection = isChangeDirection();
        Pnt2d[] segment = previewPoints(me);
        boolean selfRelation = false;
        // This is an identity test: it holds only while no bend point has replaced the anchor.
        if (startPoint == anchorPoint)
            selfRelation = true;
        previewLine = new unnamed.PolylineFigure();
        setPreviewStyle(changeDirection, selfRelation);
        previewLine.setPoints(segment);
        viewManager.addFigure(previewLine);


        // 終点判定。一時的に終点としている。クリックした時に終点確定。
        endpoints[1] = null;
        // Uses the same priority as a release, so the highlighted target is the one a release here
        // would pick.
        IJomtPresentation target = findPresentation(me);

        if (target != null) {
            endpoints[1] = target;
            if (!changeDirection)
                onPointAdded();

            // When the subclass refuses endpoints, target feedback is cleared but endpoints[1]
            // stays set. onEndConnected runs even if highlightEnd returned early because
            // isValidTarget failed.
            if (isEndpointAllowed()) {
                highlightEnd(target, 1);
                onEndConnected(target);
            } else {
                clearHighlights();
            }
            if (!changeDirection)
                onPointAdded();
        } else {
            clearHighlights();
        }
        // Called on every move with an anchor, whether or not a target was found.
        onPreviewUpdated();
        hitTester.invalidateView();
        hitTester.repaintView();
        me.consume();
    }

    /**
     * Takes the result of findPresentationInList when findPresentations returns something,
     * otherwise the first entry from findCandidates; when both are empty, or the list gives null,
     * it falls back to pickPresentationAt.
     */
    protected IJomtPresentation findPresentation(MouseEvent me) {
        IJomtPresentation found = null;

        List jmtFigs = findPresentations(me, getPickDepth());
        List btnFigs = findCandidates(me);
        if ((jmtFigs == null || jmtFigs.isEmpty())
            && (btnFigs == null || btnFigs.isEmpty())) {
            // 何もしない
        } else if (jmtFigs == null || jmtFigs.isEmpty()) {
            found = (IJomtPresentation) btnFigs.get(0);
        } else {
            found = findPresentationInList(jmtFigs);
        }

        if (found == null) {
            found = pickPresentationAt(me);
        }
        return found;
    }

    private IJomtPresentation pickPresentationAt(MouseEvent e) {
        // Coordinates are cut to whole numbers before the lookup; for example 12.8 becomes 12.
        int x = (int) coordinateConverter.toModelX(e.getX());
        int y = (int) coordinateConverter.toModelY(e.getY());
        Pnt2d pnt2d = new Pnt2d(x, y);
        return filterTarget(PresentationFinder.findPresentationAt(diagramView.getDiagram(), null, pnt2d, false));
    }

    // Only container-like presentations are accepted, and only while the preview line is not fully inside them.
    private IJomtPresentation filterTarget(
                IJomtPresentation fig) {
        // A null fig fails every instanceof test and isPlainClassifier, so null is returned before
        // the cast is reached. The cast expects every accepted type to be an IRectPresentation.
        if (!((fig instanceof IPackagePresentation)
                || (fig instanceof IModelPresentation)
                || (fig instanceof ISubsystemPresentation)
                || (fig instanceof ICompositeStatePresentation)
                || (fig instanceof IComponentPresentation)
                || (fig instanceof IComponentInstancePresentation)
                || (isPlainClassifier(fig)))
                || containsPreviewPoints((IRectPresentation) fig)) {
            return null;
        } else {
            return fig;
        }
    }

    /**
     * Returns false when there is no preview, so the candidate is kept. For example, with the
     * anchor and the cursor both inside a package, the package is rejected, and a line drawn
     * within a package does not pick the package.
     */
    private boolean containsPreviewPoints(IRectPresentation target) {
        if (previewLine == null) {
            return false;
        }
        Rectangle2d targetFigBounds = target.getRect();
        Pnt2d[] points = previewLine.getPoints();
        for (int i = 0; i < points.length; i++) {
            if (!targetFigBounds.contains(points[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for classifier presentations whose class type equals 1.
     */
    private boolean isPlainClassifier(IJomtPresentation fig) {
        if ((fig instanceof IClassifierPresentation)
            && ((IClassifierPresentation) fig).getClassType()
                == 1) {
            return true;
        }
        return false;
    }

    /**
     * Hook; the default null is read as no candidates by every caller here.
     */
    protected List findCandidates(MouseEvent me) {
        return null;
    }

    /**
     * Hook called at the end of each mouseMoved that has an anchor.
     */
    protected void onPreviewUpdated() {
    }

    /**
     * Acts only before a gesture. A source held in RelationSourceHolder takes precedence over the
     * hit test and marks the gesture as started.
     */
    protected void updateHover(MouseEvent me) {
        if (null == startPoint) {
            IJomtPresentation source
                = RelationSourceHolder.getSource();
            if (source != null) {
                started = true;
            } else {
                source = findPresentation(me);
            }

            if (source != null) {
                // A presentation already recorded as the source is not highlighted again.
                if (source != endpoints[0]) {
                    if (isValidSource(source)) {
                        highlightEnd(source, 0);
                        onSourceHovered(source);
                    } else {
                        clearHighlight();
                    }
                }
            } else {
                clearHighlight();
            }
        }
    }

    /**
     * The highlight figure is removed only when a source highlight exists; the source reference is
     * dropped in either case, and the view is repainted.
     */
    protected void clearHighlight() {
        if (sourceHighlight != null && highlight != null) {
            viewManager.removeFigure(highlight);
            highlight = null;
        }

        sourceHighlight = null;

        hitTester.invalidateView();
        hitTester.repaintView();
    }

    protected void updatePreview(MouseEvent me) {
        boolean position = true;
        boolean size = true;
        boolean source = true;
        boolean target = true;
        // Message creation snaps by position and size only, not to the source or target.
        if (this instanceof CreateMessageMode) {
            source = false;
            target = false;
        }
        this.updateSnapGuides(me, position, size, source, target);
    }


    /**
     * The default ignores both flags; subclasses may use them to style direction or self
     * relations.
     */
    protected void setPreviewStyle(boolean changeDirection, boolean selfRelation) {
        previewLine.setLineStyle((byte) 4);
        previewLine.setArrowStyle((byte) 0);
    }

    /**
     * Returns a two-point segment from the anchor to the cursor; lastPoint gets a separate copy,
     * so later changes to it do not change the returned points.
     */
    protected Pnt2d[] previewPoints(MouseEvent me) {
        double x      = coordinateConverter.toModelX(me.getX());
        double y      = coordinateConverter.toModelY(me.getY());
        Pnt2d pnt2d = new Pnt2d(x, y);
        lastPoint = new Pnt2d(pnt2d);
        return (new Pnt2d[] {anchorPoint, pnt2d});
    }

    @Override
    public void mousePressed(MouseEvent me) {
        if (JP.co.obnevio.caddies.golf.view.swing.MouseButtons.isRightButton(me)) {
            return;
        }

        double x = coordinateConverter.toModelX(me.getX());
        double y = coordinateConverter.toModelY(me.getY());
        Pnt2d pnt2d = new Pnt2d(x, y);

        prepareMouseEvent(me, true);
        if (null == startPoint) {
            if (!JP.co.obnevio.caddies.golf.view.swing.MouseButtons.isLeftButton(me)) {
                me.consume();
                return;
            }

            // A held source is used before the hit test.
            endpoints[0] = RelationSourceHolder.getSource();
            if (endpoints[0] == null) {
                endpoints[0] = findPresentation(me);
            }

            // With the default isValidSource, a null source is accepted; it skips the center
            // branch, so the gesture starts at the press point with no source presentation.
            if (isValidSource(endpoints[0])) {
                if (isCenterPntMode()
                    && (endpoints[0] instanceof IRectPresentation)) {
                    // In center-point mode a label starts at its center, or for a named interface
                    // at 30% of its height. Location (100,50) with size 80x40 gives (140,70), or
                    // (140,62). Other box presentations start at their location.
                    Pnt2d location = endpoints[0].getLocation();
                    if (endpoints[0] instanceof ILabelPresentation) {
                        double w =
                            ((ILabelPresentation) endpoints[0]).getWidth();
                        double h =
                            ((ILabelPresentation) endpoints[0]).getHeight();
                        // クラスの接続の場合
                        // インタフェースのときは記法が名前の記法の場合のみ接続点をオフセットさせる。
                        if (isNamedNotation(
                                endpoints[0])) {
                            this.startPoint =
                                new Pnt2d(
                                    location.x + w * 0.5,
                                    location.y + h * 0.3);
                        } else {
                            this.startPoint =
                                new Pnt2d(
                                    location.x + w * 0.5,
                                    location.y + h * 0.5);
                        }
                    } else {
                        this.startPoint = new Pnt2d(location);
                    }
                    this.anchorPoint = startPoint;
                } else {
                    this.startPoint = pnt2d;
                    this.anchorPoint = startPoint;
                }

                // The start point is always the first entry of points.
                pressPoint = pnt2d;
                points.add(startPoint);
            } else {
                // A refused source leaves no gesture and no recorded source.
                endpoints[0] = null;
            }
            me.consume();
            return;
        }
        me.consume();
    }

    /**
     * idx 0 marks the source and 1 the target, and a target must also pass isValidTarget.
     * getHighlightTarget may redirect the feedback to another presentation. Box presentations get
     * a rectangle over their bounds, using the body of an ER entity. Line presentations get a copy
     * of their end points. Anything else gets no highlight.
     */
    protected void highlightEnd(IUPresentation fig, int idx) {
        if (!isConnectable(fig)) {
            return;
        }
        if (idx == 1) {
            if (!isValidTarget((IJomtPresentation) fig)) {
                return;
            }
        }
        IUPresentation target  = getHighlightTarget(fig);
        if (target instanceof IRectPresentation) {
            IRectPresentation ifig   = (IRectPresentation) target;
            Pnt2d location = ifig.getLocation();
            double width    = ifig.getWidth();
            double height   = ifig.getHeight();
            double x        = location.x;
            double y        = location.y;
            if (ifig instanceof IEREntityPresentation) {
                IEREntityPresentation ent = (IEREntityPresentation) ifig;
                height = ent.getBodyHeight();
                y      = ent.getBodyLocationY();
            }

            // highlight briefly holds this end's previous figure so it can be removed before the
            // new one is drawn.
            if (idx == 0)
                highlight = sourceHighlight;
            else
                highlight = targetHighlight;
            if (null != highlight) {
                viewManager.removeFigure(highlight);
                highlight = null;
            }
            highlight = new FeedbackFigure(x, y, width, height);
            highlight.setLineStyle((byte) 3);
            highlight.setArrowStyle((byte) 0);

            // Feedback is put on layer 2 of the view.
            highlight.setLayer(2);
            viewManager.addFigure(highlight);
            if (idx == 0)
                sourceHighlight = highlight;
            else
                targetHighlight = highlight;

            // Only rectangle highlights call this hook.
            onEndHighlighted(target, idx);

            hitTester.invalidateView();
            hitTester.repaintView();
        } else if (target instanceof ILinePresentation) {
            ILinePresentation ifig = (ILinePresentation) target;
            Pnt2d[] segment = new Pnt2d[2];
            segment[0] = new Pnt2d(ifig.getStartLocation());
            segment[1] = new Pnt2d(ifig.getEndLocation());

            if (idx == 0)
                highlightLine = sourceLine;
            else
                highlightLine = targetLine;
            if (null != highlightLine) {
                viewManager.removeFigure(highlightLine);
                highlightLine = null;
            }
            highlightLine = new HandleFigure(segment);
            highlightLine.setLineStyle((byte) 3);
            highlightLine.setArrowStyle((byte) 0);

            viewManager.addFigure(highlightLine);
            if (idx == 0)
                sourceLine = highlightLine;
            else
                targetLine = highlightLine;

            hitTester.invalidateView();
            hitTester.repaintView();

        }
    }

    /**
     * Hook called after a rectangle highlight is drawn.
     */
    protected void onEndHighlighted(IUPresentation fig, int idx) {
    }

    /**
     * Hook; the default highlights the hovered presentation itself.
     */
    protected IUPresentation getHighlightTarget(IUPresentation fig) {
        return fig;
    }

    /**
     * Does nothing unless a target figure is recorded. It then removes the most recently drawn
     * figures of either kind.
     */
    protected void clearHighlights() {
        if (targetHighlight == null && targetLine == null) {
            return;
        }

        if (highlight != null) {
            viewManager.removeFigure(highlight);
            highlight = null;
        }
        if (highlightLine != null) {
            viewManager.removeFigure(highlightLine);
            highlightLine = null;
        }

        targetHighlight = null;
        targetLine = null;
    }

    /**
     * Qualifier boxes and termination presentations are never highlighted.
     */
    protected boolean isConnectable(IUPresentation fig) {
        if ((fig instanceof IJomtPresentation)
            && (!(fig instanceof IQualifierBoxPresentation))
            && (!(fig instanceof ITerminationPresentation))) {
            return true;
        }
        return false;
    }

    /**
     * Default accepts any source, including null.
     */
    public boolean isValidSource(IJomtPresentation fig) {
        return true;
    }

    /**
     * Default accepts any target.
     */
    public boolean isValidTarget(IJomtPresentation fig) {
        return true;
    }

    @Override
    public void mouseEntered(MouseEvent me) {
        // Entry and exit events are consumed so other listeners do not act on them.
        me.consume();
    }

    @Override
    public void mouseExited(MouseEvent me) {
        me.consume();
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        // A right-button drag is ignored; any other drag is handled as a move.
        if (JP.co.obnevio.caddies.golf.view.swing.MouseButtons.isRightButton(me)) {
            return;
        }
        mouseMoved(me);
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Only Escape reacts; it cancels the gesture.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancel();
        }
    }

    /**
     * Depth passed to findPresentations; subclasses may pick deeper.
     */
    protected int getPickDepth() {
        return 1;
    }

    /**
     * Returns the live list, so changes to it affect the gesture.
     */
    public List getPoints() {
        return points;
    }

    /**
     * Drops the first and last points, so it needs at least two, which holds after finishRelation.
     * [s, b1, b2, e] gives bends [b1, b2]. A self relation with no bends gets the right-angle
     * constraint.
     */
    protected void setBendPoints(IBinaryRelationPresentation rel) {
        List points = getPoints();
        Pnt2d[]   bends  = new Pnt2d[points.size() - 2];
        for (int i = 1; i < points.size() - 1; i++) {
            bends[i - 1] = (Pnt2d) points.get(i);
        }
        rel.setPoints(bends);

        if ((bends.length == 0) && endpoints[0] == endpoints[1]) {
            rel.setRightAngleConstraint(true);
        }
    }

    protected boolean isCenterPntMode() {
        return diagramView.getDiagramEditor().getOptions().isSetCenterPntMode();
    }

    protected boolean isRightAngleMode() {
        // Compares the view's line.shape property with line_right_angle.
        return "line_right_angle".equals(
            diagramView.getProperty("line.shape"));
    }

    /**
     * Stores the source end as a fraction of the source box. It reads points.get(0), so it must
     * run before reset.
     */
    protected void setSourceEndDefault(IBinaryRelationPresentation rel,
                                       IRectPresentation target) {
        if (isCenterPntMode()) {
            // クラスの接続の場合
            // インタフェースのときは記法が名前の記法の場合のみ接続点をオフセットさせる。
            if (isNamedNotation(target)) {
                // 0.3 of the height for named interfaces, matching the start point chosen in
                // mousePressed.
                rel.setSourceEnd(0.5, 0.3);
            } else {
                rel.setSourceEnd(0.5, 0.5);
            }
        } else {
            Pnt2d p      = (Pnt2d) getPoints().get(0);
            double width  = target.getWidth();
            double height = target.getHeight();
            Pnt2d loc    = target.getLocation();
            // The press point is stored relative to the source box. With location (100,50), size
            // 200x80 and press (150,70), the source end is (0.25, 0.25). A press on an icon button
            // outside the box gives its nearest edge.
            rel.setSourceEnd(Math.max(0, Math.min(1, (p.x - loc.x) / width)),
                             Math.max(0, Math.min(1, (p.y - loc.y) / height)));
        }

    }

    /**
     * With both right-angle and center-point modes on, each common client moves the end one step
     * further from the middle: 0 gives 0.5, 1 gives 0.6, 2 gives 0.4. Plain boxes with 3 common
     * clients get (0.7, 0.7). Named interfaces take y from the offset table instead, which gives
     * (0.7, 0.5). From 11 clients on, the center default is used again.
     */
    protected void setSourceEndSpread(IBinaryRelationPresentation rel,
                                      IRectPresentation target,
                                      IUPresentation source) {
        // 直角＆中心接続の場合、両端に共通するクライアントの数に応じて接続点を中心から離す。
        if (isRightAngleMode() && isCenterPntMode()) {
            int clientsSize = getCommonClients(target, source).size();
            double[] clientsRatio =
                new double[]{0.5, 0.6, 0.4, 0.7, 0.3, 0.8, 0.2, 0.9, 0.1, 1.0, 0.0};
            if (isNamedNotation(target)) {
                double[] clientsOffset =
                    new double[]{0.3, 0.4, 0.2, 0.5, 0.1, 0.6, 0.0, 0.7, 0.8, 0.9, 1.0};
                if (clientsSize < clientsRatio.length) {
                    rel.setSourceEnd(clientsRatio[clientsSize],
                                     clientsOffset[clientsSize]);
                } else {
                    rel.setSourceEnd(0.5, 0.3);
                }
            } else {
                if (clientsSize < clientsRatio.length) {
                    rel.setSourceEnd(clientsRatio[clientsSize],
                                     clientsRatio[clientsSize]);
                } else {
                    rel.setSourceEnd(0.5, 0.5);
                }
            }
        } else {
            setSourceEndDefault(rel, target);
        }
    }

    /**
     * The intersection keeps target's order and any duplicates in it; retainAll compares with
     * equals.
     */
    private List getCommonClients(IUPresentation target, IUPresentation source) {
        List commonClients = new ArrayList();
        commonClients.addAll(target.getClients());
        commonClients.retainAll(source.getClients());
        return commonClients;
    }

    /**
     * True only for a classifier with notation type 1 or 3 whose model StereotypeUtil reports as
     * an interface.
     */
    private boolean isNamedNotation(IUPresentation presentation) {
        if (presentation instanceof IClassifierPresentation
            && (((IClassifierPresentation) presentation).getNotationType()
                    == 1
                || ((IClassifierPresentation) presentation).getNotationType()
                    == 3)) {
            return StereotypeUtil.isInterfaceClassifier(
                presentation.getModel());
        }
        return false;
    }

    /**
     * Without center-point mode, the last point of the gesture decides the end. For a box at
     * (300,100) sized 100x50 and a last point of (350,150), it gives (0.5, 1.0), and unlike the
     * source end this is not clamped. On a path, x is the position ratio along it and y is 0.5.
     * Other targets get no target end. In center-point mode a target that is not a box also takes
     * this branch.
     */
    protected void setTargetEndDefault(IBinaryRelationPresentation rel,
                                       IUPresentation target) {
        if (isCenterPntMode() && target instanceof IRectPresentation) {
            if (isNamedNotation(target)) {
                rel.setTargetEnd(0.5, 0.3);
            } else {
                rel.setTargetEnd(0.5, 0.5);
            }
        } else {
            List points = getPoints();
            Pnt2d p = (Pnt2d) points.get(points.size() - 1);
            if (target instanceof IRectPresentation) {
                double width  = ((IRectPresentation) target).getWidth();
                double height = ((IRectPresentation) target).getHeight();
                Pnt2d loc    = ((IRectPresentation) target).getLocation();
                rel.setTargetEnd((p.x - loc.x) / width,
                                 (p.y - loc.y) / height);
            } else if (target instanceof IPathPresentation) {
                rel.setTargetEnd(
                    PresentationRemover.getPathPositionRatio(p,
                        (IPathPresentation) target),
                    0.5);
            }
        }
    }

    protected void setTargetEndSpread(IBinaryRelationPresentation rel,
                                      IUPresentation target,
                                      IUPresentation source) {
        if (isRightAngleMode() && isCenterPntMode()
            && (target instanceof IRectPresentation)) {
            // Unlike the source version, this also requires a box target. Only the size of the
            // intersection is used, so swapping the arguments does not change the result.
            int clientsSize = getCommonClients(source, target).size();
            double[] clientsRatio =
                new double[]{0.5, 0.6, 0.4, 0.7, 0.3, 0.8, 0.2, 0.9, 0.1, 1.0, 0.0};
            if (isNamedNotation(target)) {
                double[] clientsOffset =
                    new double[]{0.3, 0.4, 0.2, 0.5, 0.1, 0.6, 0.0, 0.7, 0.8, 0.9, 1.0};
                if (clientsSize < clientsRatio.length) {
                    rel.setTargetEnd(clientsRatio[clientsSize],
                                     clientsOffset[clientsSize]);
                } else {
                    rel.setTargetEnd(0.5, 0.3);
                }
            } else {
                if (clientsSize < clientsRatio.length) {
                    rel.setTargetEnd(clientsRatio[clientsSize],
                                     clientsRatio[clientsSize]);
                } else {
                    rel.setTargetEnd(0.5, 0.5);
                }
            }
        } else {
            setTargetEndDefault(rel, target);
        }
    }

    /** Places the target end of a new line as the spread rules say; the command links the ends. */
    protected void connectEnds(IBinaryRelationPresentation rel, IUPresentation target, IUPresentation source) {
        // Only the target end is set here; the source end is left as it is.
        setTargetEndSpread(rel, target, source);
    }

    protected boolean isChangeDirection() {
        // Shared with finishRelation and mouseMoved, which skip onPointAdded when this is on.
        return AppConfig.preferences.getBoolean("basic.change_direction_of_relation");
    }

    /**
     * Hook; when false, empty-space releases still move the anchor but add no bend point.
     */
    protected boolean allowsBendPoints() {
        return true;
    }

    /**
     * Hook; when false, targets are found but get no highlight.
     */
    protected boolean isEndpointAllowed() {
        return true;
    }


    // Cancels when the point lies above a lifeline that is created by a create message.
    private void resetIfAboveCreation(Pnt2d pnt2d) {
        // Every client of each activation is cast to IMessagePresentation. The compared y is that
        // of the activation's father, and reset may run more than once in one call.
        if (this.endpoints[0] instanceof IClassifierRolePresentation) {
            List activationList =
                ((IClassifierRolePresentation) this.endpoints[0])
                .getClients();
            for (int i = 0; i < activationList.size(); i++) {
                Object activation = activationList.get(i);
                if (activation instanceof IActivationPresentation) {
                    IActivationPresentation activationFig =
                        (IActivationPresentation) activation;
                    List messageFigs = activationFig.getClients();
                    Iterator msgItr =
                        messageFigs.iterator();
                    while (msgItr.hasNext()) {
                        IMessagePresentation message =
                            (IMessagePresentation) msgItr.next();
                        if (message.isCreateMsgPresentation()) {
                            if (pnt2d.y < activationFig.getFather()
                                .getLocation().y) {
                                reset();
                            }
                        }
                    }
                }
            }
        }
        // An activation source is checked the same way through the activations that share its
        // classifier-role father.
        if (this.endpoints[0] instanceof IActivationPresentation) {
            IActivationPresentation activation
                = (IActivationPresentation) this.endpoints[0];
            if (activation.getFather()  instanceof IClassifierRolePresentation) {
                List activationList =
                    activation.getFather().getClients();
                for (int i = 0; i < activationList.size(); i++) {
                    Object activationObj =
                        activationList.get(i);
                    if (activationObj instanceof IActivationPresentation) {
                        IActivationPresentation activationFig =
                            (IActivationPresentation) activationObj;
                        List messageFigs = activationFig.getClients();
                        Iterator msgItr =
                            messageFigs.iterator();
                        while (msgItr.hasNext()) {
                            IMessagePresentation message =
                                (IMessagePresentation) msgItr.next();
                            if (message.isCreateMsgPresentation()) {
                                if (pnt2d.y < activationFig.getFather()
                                    .getLocation().y) {
                                    reset();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hook called after a target is found and highlighting was attempted.
     */
    protected void onEndConnected(IUPresentation targetFig) {
    }

    /**
     * Hook called when a hovered presentation is highlighted as the source.
     */
    protected void onSourceHovered(IUPresentation fig) {
    }

    /**
     * Enables the repaint queued by reset.
     */
    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    private void scheduleUpdate() {
        // No repaint is queued unless continuous is set.
        if (continuous) {
            SwingTaskRunner.invokeLater(new ModeRepaintTask(this));
        }
    }

}
