/*
 * Implements an interactive mode in which a left-button press fixes a start point and a move along
 * one axis opens or closes space in the diagram: shapes beyond the start line are moved and
 * containers spanning it are resized. The press adds two guide figures. Each later mouse move
 * recomputes the axis-aligned move vector, the moving and resizing presentations and the moved
 * point arrays of connected paths, and redraws temporary feedback figures tracked in
 * pendingElements. A left release hands that state to a command and executes it, while a non-left
 * release or Escape discards it, and either way the fields return to idle. Subclasses supply
 * forward or backward behaviour, the second guide's position and the figure kinds.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.AdjustDiagramSpaceCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.AdjustSpaceCommand;
import JP.co.obnevio.caddies.jomt.jmodel.CompositePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPortPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DiagramEdge;
import unnamed.DiagramElement;
import unnamed.FeedbackFigure;
import unnamed.HandleFigure;

/**
 * 空間調整モード
 */
public abstract class AdjustSpaceMode extends DiagramMode {

  /** 開始位置のガイド線を描画する図形。 */
  private HandleFigure guideFirst;
  /** 現在位置のガイド線を描画する図形。 */
  private HandleFigure guideSecond;
  /** 表示に追加したガイド図形。 */
  private List pendingElements = new ArrayList();

  /** 始点。 */
  private Pnt2d startPoint;
  /** 移動量。 */
  private Vec2d moveVector;
  /** 移動対象図形。 */
  private Collection movingPresentations;
  /** resize対象図形。 */
  private Collection resizingPresentations;
  /** パスごとの移動後の点列。 */
  private Map pathPoints = new HashMap();
  /** アイドルフラグ。 */
  private boolean idle = true;
  /** ドラッグフラグ。初回のマウス移動でtrue。 */
  private boolean dragged = false;
  /** 操作する軸の方向。 */
  protected AdjustDirection direction;

  /**
   * 移動、resizeの方向を返す。
   *
   * @return 移動、resizeの方向。
   */
  protected abstract boolean isForward();

  /**
   * 移動、resizeの方向を返す。
   *
   * @return 正方向なら1、逆方向なら-1。
   */
  protected int getDirectionSign() {
    // Used as a multiplier throughout: a backward mode flips every range test and the size change,
    // so a vector of (30, 0) selects shapes left of the start and shrinks containers by 30 instead
    // of growing them.
    return isForward() ? 1 : -1;
  }

  @Override
  public void mouseClicked(final MouseEvent e) {
    // Clicks are swallowed; the whole operation runs on press, move and release.
    e.consume();
  }

  @Override
  public void mouseReleased(final MouseEvent e) {
    if (idle) {
      return;
    }
    // dragged is set by the first mouseMoved after the press, even one under the 3-unit threshold;
    // a release with no move at all keeps the operation active, so the next move and release
    // continue it.
    if (!dragged) {
      e.consume();
      return;
    }
    // Releasing any button other than the left cancels: guides and feedback are removed and the
    // drag state cleared without running a command.
    if (!MouseButtons.isLeftButton(e)) {
      resetDragState();
      idle = true;
      dragged = false;
      startPoint = null;
      direction = null;
      moveVector = null;
      return;
    }

    // The command gets exactly what the last mouseMoved computed, so what executes matches the
    // preview; Shift is read at release time.
    hitTester.clearHover();
    final AdjustSpaceCommand command = createCommand();
    command.setStartPoint(startPoint);
    command.setMoveVector(moveVector);
    command.setMovingPresentations(movingPresentations);
    command.setResizingPresentations(resizingPresentations);
    command.setPathPoints(pathPoints);
    command.setShiftDown(e.isShiftDown());
    command.execute();

    // Same cleanup as a cancel, plus the collections and path map, returning every field to its
    // idle state.
    resetDragState();
    idle = true;
    dragged = false;
    startPoint = null;
    direction = null;
    moveVector = null;
    movingPresentations = null;
    resizingPresentations = null;
    pathPoints.clear();
    e.consume();

  }

  @Override
  public void mousePressed(final MouseEvent e) {
    // Right presses are ignored entirely and not even consumed.
    if (MouseButtons.isRightButton(e)) {
      return;
    }
    if (idle) {
      if (!MouseButtons.isLeftButton(e)) {
        return;
      }
      // Starting clears any selection and adds a styled guide for the start line and a second
      // guide with handles for the current line; their points are set on the first move past the
      // threshold.
      diagramView.clearSelection();

      guideFirst = new HandleFigure();
      guideFirst.setLineStyle((byte) 2);
      guideFirst.setLineWidth(2);
      guideFirst.setKind(getFirstGuideKind());
      viewManager.addFigure(guideFirst);

      guideSecond = new HandleFigure();
      guideSecond.setHandleSize(4);
      guideSecond.setKind(getSecondGuideKind());
      viewManager.addFigure(guideSecond);

      // The press is converted from screen to model coordinates; all later geometry is in model
      // space.
      double x = coordinateConverter.toModelX(e.getX());
      double y = coordinateConverter.toModelY(e.getY());

      startPoint = new Pnt2d(x, y);
      idle = false;
      e.consume();
    }
    // A press while an operation is already running is consumed and otherwise ignored.
    e.consume();
  }

  @Override
  public void mouseDragged(final MouseEvent e) {
    // Dragging shares the move logic, so the operation works both by dragging and by press, move,
    // then a second click.
    if (MouseButtons.isRightButton(e)) {
      return;
    }
    mouseMoved(e);
  }

  @Override
  public void mouseMoved(final MouseEvent e) {
    e.consume();
    // Moves before a press, or after a reset, are ignored because startPoint is null.
    if (startPoint == null) {
      return;
    }
    dragged = true;

    double x = coordinateConverter.toModelX(e.getX());
    double y = coordinateConverter.toModelY(e.getY());

    final Pnt2d currentPoint = new Pnt2d(x, y);
    final Rectangle2d view = diagramView.getVisibleBounds();
    // Guide lines run from the model coordinate of the canvas's left or top edge to the far edge
    // of the visible bounds, so they cross the whole view.
    final double minX = coordinateConverter.toModelX(0);
    final double minY = coordinateConverter.toModelY(0);
    final double maxX = view.getMaxX();
    final double maxY = view.getMaxY();

    if (direction == null && startPoint.distance(currentPoint) < 3) {
      // 初回は何もせずに移動幅が小さい場合は戻る。
      return;
    }
    // The axis is fixed by the first decision; later moves may only flip its sign.
    direction = getDragDirection(startPoint, currentPoint, direction);

    // The defaults are vertical lines at the start and current x, for a horizontal drag; a
    // vertical drag replaces them with horizontal lines at the start and current y.
    final Pnt2d[] initPos = new Pnt2d[]{
        new Pnt2d(startPoint.x, minY), new Pnt2d(startPoint.x, maxY)};
    final Pnt2d[] moving = new Pnt2d[]{
        new Pnt2d(x, minY), new Pnt2d(x, maxY)};
    if (isVertical(direction)) {
      initPos[0] = new Pnt2d(minX, startPoint.y);
      initPos[1] = new Pnt2d(maxX, startPoint.y);
      moving[0] = new Pnt2d(minX, y);
      moving[1] = new Pnt2d(maxX, y);
    }
    // The subclass computes where the second guide is drawn.
    final Pnt2d[] adjusted = computeAdjustedPoints(initPos, moving);

    // Both guide arrays share the same minX or minY, so their first points differ only along the
    // drag axis: a start x of 100 and an adjusted x of 130 give a move vector of (30, 0), and
    // equal points give null, which leaves every collection below empty.
    guideFirst.setPoints(initPos);
    guideSecond.setPoints(adjusted);

    // 既存のガイド線を全て削除する
    removeAddedElements();

    // 移動量を計算
    moveVector = createAxisVector(initPos[0], adjusted[0]);

    // 移動対象の図形を列挙
    movingPresentations = collectMovingPresentations(initPos[0], moveVector);
    // ヒットするコンテナを列挙／リサイズ対象
    resizingPresentations = collectHitRectangles(initPos[0], moveVector);
    // pathPoints のクリア
    pathPoints.clear();

    // リサイズ対象の領域を拡縮
    adjustOuterPointsAndLines(movingPresentations, resizingPresentations,
        startPoint, moveVector);
    // Moved shapes appear at their shifted position and resized containers at their new size, both
    // as feedback figures.
    addMovedRectangles(movingPresentations, resizingPresentations,
        startPoint, moveVector);

    // 移動・リサイズする図形に関連するパス
    Collection relationLines = collectRelatedPaths(movingPresentations);
    // Every path touching a moving shape, or touching such a path, gets its moved points stored
    // for the command; a guide is added only for paths not themselves moving, since those were
    // drawn from their outer points above.
    for (Iterator i = relationLines.iterator(); i.hasNext(); ) {
      IPathPresentation line = (IPathPresentation) i.next();
      Pnt2d[] pnts = movePathPoints(line, startPoint, moveVector,
          movingPresentations);

      HandleFigure pathGuide = new HandleFigure(pnts);
      pathPoints.put(line, pnts);
      if (!movingPresentations.contains(line)) {
        addAdjustElement(pathGuide);
      }
    }

    dispatchAllEvents(e);

    hitTester.repaintCanvas();
  }

  /**
   * ヒットするコンテナを列挙します。
   *
   * @param startPoint 移動開始点
   * @param vector     移動ベクタ
   * @return ヒットする領域コンテナ列
   */
  protected Collection collectHitRectangles(
      final Pnt2d startPoint, final Vec2d vector) {
    // Only diagrams other than sequence, activity and flowchart get resizable containers; for
    // those three the result is always empty.
    Collection list = new ArrayList();
    if (isSupportedDiagram(getDiagram())) {
      return list;
    }

    if (startPoint == null) {
      throw new IllegalArgumentException("startPoint is null.");
    }
    // A null vector means no axis movement yet, so nothing is resized.
    if (vector == null) {
      return list;
    }

    Iterator presentations = getDiagram().getPresentations().iterator();
    while (presentations.hasNext()) {
      IUPresentation p = (IUPresentation) presentations.next();
      // Only rectangle presentations qualify, and frames that are not visible are skipped.
      if (p != null && p instanceof IRectPresentation) {
        if (p instanceof IFramePresentation) {
          if (!((IFramePresentation) p).getVisibility()) {
            continue;
          }
        }
        // only neighbor
        if (isNeighborMovable((IRectPresentation) p, startPoint, vector)) {
          list.add(p);
        }
      }
    }
    return list;
  }

  /**
   * シーケンス図・アクティビティ図・フローチャートかどうかを判定します。
   *
   * @param diagram 対象ダイアグラム。
   * @return シーケンス図・アクティビティ図・フローチャートであれば真。
   */
  protected boolean isSupportedDiagram(final UDiagram diagram) {
    // A true result makes callers skip container resizing, keep frames from moving and build the
    // plain AdjustSpaceCommand.
    String type = diagram.getDiagramType();
    return ("Sequence Diagram".equals(type)
        || "Activity Diagram".equals(type)
        || "FlowChart Diagram".equals(type)
    );
  }

  /**
   * 移動・リサイズ後の領域をガイドとして追加します。
   *
   * @param moveTogether 移動対象
   * @param hit          ヒットコンテナ
   * @param startPoint   始点
   * @param vector       移動ベクタ
   */
  protected void addMovedRectangles(
      final Collection moveTogether,
      final Collection hit,
      final Pnt2d startPoint,
      final Vec2d vector) {
    // Moved shapes are previewed as their move bounds shifted by the vector; paths are skipped
    // here because they are previewed as lines elsewhere.
    Iterator i = moveTogether.iterator();
    while (i.hasNext()) {
      IJomtPresentation target = (IJomtPresentation) i.next();
      if (target instanceof IPathPresentation) {
        continue;
      }

      Rectangle2d r = getMoveBounds(target);
      FeedbackFigure tempFigure = new FeedbackFigure(
          r.getMinX() + vector.getX(), r.getMinY()
          + vector.getY(), r.getWidth(), r.getHeight());

      addAdjustElement(tempFigure);
    }

    i = hit.iterator();
    while (i.hasNext()) {
      IJomtPresentation target = (IJomtPresentation) i.next();
      if (target instanceof IPathPresentation) {
        continue;
      }

      // A resized container keeps its near edge; only for a non-positive direction is its left or
      // top edge shifted. E.g. forward mode, drag left by 30: vector (-30, 0), left becomes minX -
      // 30 and width grows by 30.
      Rectangle2d r = getMoveBounds(target);
      double left = r.getMinX();
      if (isHorizontal(direction) && !isPositiveDirection(direction)) {
        left += vector.getX();
      }
      double top = r.getMinY();
      if (isVertical(direction) && !isPositiveDirection(direction)) {
        top += vector.getY();
      }
      // Each size changes by the absolute vector component times the sign, so a backward mode
      // shrinks; the off-axis component is zero and leaves the other size unchanged.
      double width =
          r.getWidth() + Math.abs(vector.getX()) * getDirectionSign();
      double height =
          r.getHeight() + Math.abs(vector.getY()) * getDirectionSign();
      FeedbackFigure tempFigure = new FeedbackFigure(
          left, top, width, height);
      addAdjustElement(tempFigure);
    }
  }

  /**
   * 外側の切断線・領域を調整します。
   *
   * @param moveTogether 移動対象
   * @param hit          ヒットコンテナ
   * @param startPoint   始点
   * @param vector       移動ベクタ
   */
  protected void adjustOuterPointsAndLines(
      final Collection moveTogether,
      final Collection hit,
      final Pnt2d startPoint,
      final Vec2d vector) {

    // Each moving path is previewed through its outer points, each point shifted only if it lies
    // beyond the start.
    Iterator i = moveTogether.iterator();
    while (i.hasNext()) {
      IJomtPresentation p = (IJomtPresentation) i.next();
      if (p instanceof IPathPresentation) {
        addMovedLine(((IPathPresentation) p).getOuterPoints());
      }
    }

    i = hit.iterator();
    while (i.hasNext()) {
      IJomtPresentation p = (IJomtPresentation) i.next();
      // Resized subsystems with details shown also preview their block lines when those lies in
      // range or span the start coordinate.
      if (p != null && p instanceof ISubsystemPresentation) {
        ISubsystemPresentation subsys = (ISubsystemPresentation) p;
        if (subsys.getDetailVisibility()) {
          addLineIfCrossed(subsys.getRealizationBlockLine(), startPoint,
              vector);
          // When the vertical component times the sign is positive the specification line is not
          // previewed; in every other case, horizontal drags included, it is.
          if (vector.getY() * getDirectionSign() > 0) {
            continue;
          }
          addLineIfCrossed(subsys.getSpecificationBlockLine(), startPoint,
              vector);
        }
      }
    }
  }

  /**
   * 線が移動範囲にかかる場合、移動後の線を追加します。
   *
   * @param line       対象Line
   * @param startPoint 始点
   * @param vector     移動ベクタ
   */
  protected void addLineIfCrossed(
      final Line2d line, final Pnt2d startPoint, final Vec2d vector) {
    // The endpoints are treated as a rectangle, so a straight horizontal or vertical line becomes
    // a zero-thickness box tested both for lying beyond the start and for spanning it.
    Rectangle2d bounds = new Rectangle2d(line.getX1(), line.getY1(),
        line.getX2() - line.getX1(), line.getY2() - line.getY1());
    if (isRectangleInRange(bounds, startPoint, vector)
        || containsPoint(bounds, startPoint, vector)) {
      addMovedLine(new Pnt2d(line.getX1(), line.getY1()), new Pnt2d(
          line.getX2(), line.getY2()));
    }
  }

  /**
   * 移動対象の図形に接続しているパスを列挙します。
   *
   * @param movable 移動対象の図形
   * @return 接続しているパス
   */
  private Collection collectRelatedPaths(
      final Collection movable) {
    // A set drops duplicates when moving shapes share a path; only one level of path-to-path
    // connection is followed.
    final Collection lines = new HashSet();
    final Iterator i = movable.iterator();
    while (i.hasNext()) {
      IJomtPresentation from = (IJomtPresentation) i.next();
      Collection paths = getPathClients(from);
      for (Iterator ij = paths.iterator(); ij.hasNext(); ) {
        IPathPresentation line = (IPathPresentation) ij.next();
        lines.add(line);
        // パスに接続しているパスも
        lines.addAll(getPathClients(line));
      }
    }
    return lines;
  }

  /**
   * 図形に接続しているパスを返します。
   *
   * @param p 対象図形
   * @return 接続しているパス
   */
  private Collection getPathClients(final IUPresentation p) {
    // Only clients that are paths are kept.
    Collection list = new ArrayList();
    final Iterator i = p.getClients().iterator();
    while (i.hasNext()) {
      Object target = i.next();
      if (target instanceof IPathPresentation) {
        list.add(target);
      }
    }
    return list;
  }

  /**
   * 指定したPathPointsを移動します。
   *
   * @param presentation 処理対象
   * @param startPoint   始点
   * @param vector       移動ベクタ
   * @param moveTogether 移動対象
   * @return 移動後のpathPoints
   */
  private Pnt2d[] movePathPoints(final IPathPresentation presentation,
      final Pnt2d startPoint, final Vec2d vector,
      final Collection moveTogether) {
    // Points are copied into new objects before add mutates them. An interior point moves when it
    // lies beyond the start; the first and last also need server 0 or 1 to be moving. E.g. three
    // points all beyond and only server 1 moving: points 1 and 2 move, point 0 stays.
    Pnt2d[] pnts = presentation.getAllPoints();
    Pnt2d[] r = new Pnt2d[pnts.length];
    for (int i = 0; i < r.length; i++) {
      Pnt2d p = pnts[i];
      r[i] = new Pnt2d(p);
      // 端点は接続先が移動対象の場合のみ移動する
      if ((i != 0 || moveTogether.contains(presentation.getServer(0)))
          && (i != r.length - 1 || moveTogether.contains(presentation
          .getServer(1)))
          && isPointBeyond(startPoint, vector, p)) {
        r[i].add(vector);
      }
    }
    return r;
  }

  /**
   * コネクタの接続先が移動・リサイズ範囲に含まれているかを調べます。
   *
   * @param presentation 調査するコネクタオブジェクト。
   * @param startPoint   移動・リサイズ操作の開始地点を表すオブジェクト。
   * @param vector       移動リサイズ距離を表すオブジェクト。
   * @return 範囲内の接続先がある場合は真。
   */
  protected boolean hasMovableServer(final IPathPresentation
      presentation, final Pnt2d startPoint, final Vec2d vector) {

    // Returns at the first server whose move bounds lie in range; non-presentation servers are
    // skipped, and no servers means false.
    for (final Iterator i = presentation.getServers().iterator();
         i.hasNext(); ) {
      Object next = i.next();
      if (next instanceof IJomtPresentation) {
        IJomtPresentation p = (IJomtPresentation) next;
        if (isInRange(p, startPoint, vector)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 指定した点が指定ベクタ分の移動の対象かどうかを返します。
   *
   * @param startPoint 始点
   * @param vector     移動ベクタ
   * @param p          比較対象
   * @return 移動の対象かどうか。
   */
  protected boolean isPointBeyond(
      final Pnt2d startPoint, final Vec2d vector, final Pnt2d p) {
    // Strict comparisons mean a point exactly on the start line never moves. E.g. forward mode
    // with vector (30, 0) picks x > start.x; backward mode with the same vector picks x < start.x.
    return vector.x * getDirectionSign() < 0 && p.x < startPoint.x
        || vector.x * getDirectionSign() > 0 && p.x > startPoint.x
        || vector.y * getDirectionSign() < 0 && p.y < startPoint.y
        || vector.y * getDirectionSign() > 0 && p.y > startPoint.y;
  }

  /**
   * 移動線の追加を行います。
   *
   * @param points 移動線
   */
  protected void addMovedLine(final Pnt2d... points) {
    // Uses the startPoint and moveVector fields rather than parameters, so it reflects the values
    // set by the current mouseMoved.
    Pnt2d[] moved = new Pnt2d[points.length];
    for (int i = 0; i < moved.length; i++) {
      moved[i] = new Pnt2d(points[i]);
      if (isPointBeyond(startPoint, moveVector, moved[i])) {
        moved[i].add(moveVector);
      }
    }
    addAdjustElement(new HandleFigure(moved));
  }

  /**
   * リサイズ・移動する要素を追加します。
   *
   * @param link 追加する要素。
   */
  protected void addAdjustElement(final DiagramEdge link) {
    // Recording the figure in pendingElements is what lets removeAddedElements clear the preview
    // before the next redraw or on reset.
    link.setKind(getElementKind());
    pendingElements.add(link);
    viewManager.addFigure(link);
  }

  /**
   * 縦・横の移動ベクトルを作成します。
   *
   * @param startPoint 始点。
   * @param endPoint   終点。
   * @return 縦・横方向の移動ベクトル。
   */
  protected Vec2d createAxisVector(
      final Pnt2d startPoint, final Pnt2d endPoint) {
    // Only axis-aligned pairs yield a vector; null, identical or diagonal points give null.
    if (startPoint == null || endPoint == null
        || startPoint.equals(endPoint)) {
      return null;
    } else if (startPoint.getX() == endPoint.getX()) {
      return new Vec2d(0, endPoint.getY() - startPoint.getY());
    } else if (startPoint.getY() == endPoint.getY()) {
      return new Vec2d(endPoint.getX() - startPoint.getX(), 0);
    }
    return null;
  }

  /**
   * 移動対象の図形を列挙します。
   *
   * @param startPoint 始点。
   * @param vector     移動ベクトル。
   * @return 移動対象の図形。
   */
  protected Collection collectMovingPresentations(
      final Pnt2d startPoint, final Vec2d vector) {
    // A set keeps each presentation once even when several rules below add it.
    Collection moveTogether = new HashSet();
    if (vector == null) {
      return moveTogether;
    }

    Iterator i = getDiagram().getPresentations().iterator();
    while (i.hasNext()) {
      IJomtPresentation p = (IJomtPresentation) i.next();

      // On sequence, activity and flowchart diagrams an in-range non-frame presentation is taken
      // here and skips the port rule below.
      if (isSupportedDiagram(getDiagram())
          && isMovableInRange(startPoint, vector, p)) {
        moveTogether.add(p);
        continue;
      }

      // メッセージラベルは単独では移動させない
      if (p instanceof IMessageCLPresentation) {
        continue;
      }
      // For an ER subtype relationship with a server in range: if the relationship is in range all
      // its labels move, otherwise, when its bounds span the start, each label is tested alone.
      if (p instanceof IERSubtypeRelationshipPresentation) {
        IERSubtypeRelationshipPresentation rel = (
            IERSubtypeRelationshipPresentation) p;
        // 接続先が範囲内にあれば、ラベルを対象にする
        if (hasMovableServer(rel, startPoint, vector)) {
          // サブタイプ自体が対象ならラベルもすべて対象
          if (isMovableInRange(startPoint, vector, p)) {
            moveTogether.addAll(getSubtypeLabels(rel));
          } else {
            // 始点がサブタイプの範囲内にあれば、ラベルごとに判定
            Rectangle2d bounds = getMoveBounds(rel);
            if (containsPoint(bounds, startPoint, vector)) {
              Iterator ij = getSubtypeLabels(rel).iterator();
              // 自身とグループ化されているものの範囲内チェック
              while (ij.hasNext()) {
                ILabelPresentation labelPresentation =
                    (ILabelPresentation) ij.next();
                if (isMovableInRange(startPoint, vector, labelPresentation)) {
                  moveTogether.add(labelPresentation);
                }
              }
            }
          }
        }
      }

      if (!isMovableInRange(startPoint, vector, p)) {
        continue;
      }

      moveTogether.add(p);
      // A rectangle in range brings along those direct children that are ports; other children are
      // not added here.
      if (p instanceof IRectPresentation) {
        List children = getDirectRectangles(((IRectPresentation) p));
        Iterator it = children.iterator();
        while (it.hasNext()) {
          IRectPresentation rp = (IRectPresentation) it.next();
          if (isPort(rp)) {
            // ポートは所属する図形と一緒に移動する
            moveTogether.add(rp);
          }
        }
      }
    }
    // ラインとオブジェクトの依存
    moveTogether = PresentationUtil.addRelationsMoveTogether(
        (IUPresentation[]) moveTogether.toArray(
            new IJomtPresentation[0]));

    // The set returned by PresentationUtil replaces the collected one; a path then stays only if
    // every server is in it.
    IJomtPresentation[] list = (IJomtPresentation[]) moveTogether.
        toArray(new IJomtPresentation[0]);
    // 接続先がすべて含まれていないパスは除く
    for (int index = 0; index < list.length; index++) {
      IJomtPresentation p = list[index];
      if (p instanceof IPathPresentation) {
        if (!moveTogether.containsAll(((IPathPresentation) p)
            .getServers())) {
          moveTogether.remove(p);
        }
      }
    }
    // 除いた結果に対してもう一度確認する
    list = (IJomtPresentation[]) moveTogether.
        toArray(new IJomtPresentation[0]);
    // Dropping a path can remove the server of another path, so a second pass catches those;
    // deeper chains are not checked again.
    for (int index = 0; index < list.length; index++) {
      IJomtPresentation p = list[index];
      if (p instanceof IPathPresentation) {
        if (!moveTogether.containsAll(((IPathPresentation) p)
            .getServers())) {
          moveTogether.remove(p);
        }
      }
    }
    return moveTogether;
  }

  /**
   * サブタイプに含有されているラベルを返します。
   *
   * @param rel 対象のサブタイプ
   * @return ラベルコンテナ。
   */
  protected List getSubtypeLabels(
      final IERSubtypeRelationshipPresentation rel) {
    // A non-shared relationship has just its own label; a shared one yields the label of each
    // subtype relationship among its shared group's clients.
    if (!rel.isShared()) {
      return Arrays.asList((new ILabelPresentation[]{rel.getRect()}));
    }

    List list = new ArrayList();
    Iterator i = rel.getSharedGroup().getClients().iterator();
    while (i.hasNext()) {
      Object client = i.next();
      if (client instanceof IERSubtypeRelationshipPresentation) {
        list.add(((IERSubtypeRelationshipPresentation) client).getRect());
      }
    }
    return list;
  }

  /**
   * 指定された図形がポートかどうか判定します。
   *
   * @param p 判定する図形。
   * @return 指定された図形がポートであれば真。
   */
  protected boolean isPort(final IJomtPresentation p) {
    return p instanceof IPortPresentation;
  }

  /**
   * リサイズ・移動の対象となる図形かどうかを判定します。
   *
   * @param startPoint 始点。
   * @param vector     移動ベクトル。
   * @param p          移動対象の図形。
   * @return 移動対象であれば真。
   */
  private boolean isMovableInRange(final Pnt2d startPoint,
      final Vec2d vector, final IJomtPresentation p) {
    // Frames never move on sequence, activity and flowchart diagrams; otherwise this is just
    // isInRange.
    if (isSupportedDiagram(getDiagram())) {
      if (p instanceof IFramePresentation) {
        return false;
      }
    }
    if (isInRange(p, startPoint, vector)) {
      return true;
    }
    return false;
  }

  /**
   * マウス移動でPresentationを移動させるかどうかの判定に使用するバウンドを取得します。
   *
   * @param p 対象プレゼンテーション
   * @return 対象プレゼンテーションのバウンド
   */
  protected Rectangle2d getMoveBounds(final IJomtPresentation p) {
    // A path's bounds start as a zero-size rectangle at its first point and grow to enclose every
    // point; a null or empty point array returns a default Rectangle2d.
    if (p instanceof IPathPresentation) {
      Rectangle2d r = new Rectangle2d();
      boolean first = true;
      Pnt2d[] points = ((IPathPresentation) p).getAllPoints();
      if (points == null) {
        return r;
      }
      for (int j = 0; j < points.length; j++) {
        Pnt2d pp = points[j];
        if (first) {
          r.setRect(pp.x, pp.y, 0, 0);
          first = false;
        } else {
          r.add(pp);
        }
      }
      return r;
    }
    // Rectangles use their min corner and size; anything else falls back to getBoundsRect.
    if (p instanceof IRectPresentation) {
      IRectPresentation rect = (IRectPresentation) p;
      return new Rectangle2d(rect.getMinX(), rect.getMinY(),
          rect.getWidth(), rect.getHeight());
    }
    return p.getBoundsRect();
  }

  /**
   * 始点から指定範囲にPresentationが属するかを判定する。
   *
   * @param p          対象プレゼンテーション
   * @param startPoint 始点
   * @param vector     移動ベクタ
   * @return true:属する false:属さない
   */
  protected boolean isInRange(
      final IJomtPresentation p,
      final Pnt2d startPoint,
      final Vec2d vector) {
    return isRectangleInRange(getMoveBounds(p), startPoint, vector);
  }

  /**
   * 始点から指定範囲内にRectangleが属するかを判定。
   *
   * @param r          対象のバウンド
   * @param startPoint 始点
   * @param vector     移動ベクタ
   * @return true:属する false:属さない
   */
  protected boolean isRectangleInRange(
      final Rectangle2d r,
      final Pnt2d startPoint,
      final Vec2d vector) {

    // A rectangle counts only when it lies wholly beyond the start on the side the signed vector
    // selects, edges inclusive; one that spans the start fails here and is found by containsPoint.
    // E.g. forward, vector (0, -20): rectangles with maxY <= start.y.
    return (
        vector.getX() * getDirectionSign() > 0
        && r.getMinX() >= startPoint.getX())
        || (vector.getX() * getDirectionSign() < 0
        && r.getMaxX() <= startPoint.getX())
        || (vector.getY() * getDirectionSign() > 0
        && r.getMinY() >= startPoint.getY())
        || (vector.getY() * getDirectionSign() < 0
        && r.getMaxY() <= startPoint.getY());
  }

  /**
   * 始点の隣に位置して移動の対象かどうかを判定します。
   *
   * @param p          判定する要素オブジェクト。
   * @param startPoint 始点。
   * @param vector     移動ベクトル。
   * @return 移動の対象であれば真。
   */
  protected boolean isNeighborMovable(
      final IRectPresentation p,
      final Pnt2d startPoint,
      final Vec2d vector) {
    if (p == null) {
      return false;
    }

    // 関連する図形がすべて範囲外なら対象外
    if (getRelatedRectangles(p).stream()
        .allMatch(c -> !isInRange((IJomtPresentation) c, startPoint, vector))) {
      // A container with no related rectangles also ends here, because allMatch on an empty stream
      // is true.
      return false;
    }

    // Otherwise the container must span the start coordinate along the drag axis.
    Rectangle2d r = getMoveBounds(p);
    return containsPoint(r, startPoint, vector);
  }

  /**
   * 指定範囲が対象バウンドに含まれるかどうかを判定します。
   *
   * @param r          対象となるバウンド
   * @param startPoint 始点
   * @param vector     移動ベクタ
   * @return true; 含まれる。false : 含まれない。
   */
  protected boolean containsPoint(final Rectangle2d r,
      final Pnt2d startPoint, final Vec2d vector) {
    // Any nonzero x component means horizontal. The range is half-open: bounds x 50..150 contain a
    // start x of 50 but not 150.
    if (vector.getX() != 0) {
      return startPoint.getX() >= r.getX() && startPoint.getX() < r.getMaxX();
    } else {
      return startPoint.getY() >= r.getY() && startPoint.getY()
          < r.getMaxY();
    }
  }

  /**
   * ガイドを取り除き、表示を元に戻します。
   */
  private void resetDragState() {
    // Guides and preview figures come off the view, and the hit tester's feedback, cursor and
    // display are reset.
    viewManager.removeFigure(guideFirst);
    viewManager.removeFigure(guideSecond);
    removeAddedElements();
    hitTester.clearFeedback();
    hitTester.resetCursor();
    hitTester.refresh();
  }

  /**
   * 追加要素をViewから取り除く。
   */
  private void removeAddedElements() {
    for (DiagramElement element : (List<DiagramElement>) pendingElements) {
      viewManager.removeFigure(element);
    }
    // Clearing the list after removal stops figures being removed twice and lets the next move
    // start with an empty preview.
    pendingElements.clear();
  }

  /**
   * 2つのパラレルな線の座標を算出する。
   *
   * @param initPos 対象2線の初期位置
   * @param moving  対象2線の作成過程位置
   * @return 作成過程線の位置
   */
  protected abstract Pnt2d[] computeAdjustedPoints(Pnt2d[] initPos,
      Pnt2d[] moving);

  /**
   * ドラッグの方向を返します。
   *
   * @param from    始点。
   * @param to      終点。
   * @param current 現在の方向。
   * @return ドラッグ方向。
   */
  private AdjustDirection getDragDirection(
      final Pnt2d from, final Pnt2d to, final AdjustDirection current) {
    // Until an axis exists, a mostly vertical offset picks vertical and anything else, a tie
    // included, horizontal; afterwards the axis is kept and only the sign follows the latest
    // offset. E.g. first offset (5, -10) gives TOP; a later (40, 4) gives DOWN, not RIGHT.
    double dx = to.getX() - from.getX();
    double dy = to.getY() - from.getY();

    if ((direction == null && Math.abs(dy) > Math.abs(dx))
        || isVertical(current)) {
      if (dy > 0) {
        return AdjustDirection.DOWN;
      }
      return AdjustDirection.TOP;
    }
    if (dx > 0) {
      return AdjustDirection.RIGHT;
    }
    return AdjustDirection.LEFT;
  }

  /**
   * 移動方向が垂直かどうかを判定します。
   *
   * @param dir 対象となる方向。
   * @return dirが下方向または上方向の真。
   */
  protected boolean isVertical(
      final AdjustDirection dir) {
    return dir == AdjustDirection.DOWN || dir == AdjustDirection.TOP;
  }

  /**
   * 移動方向が水平かどうかを判定します。
   *
   * @param dir 対象となる方向。
   * @return dirが右方向または左方向の真。
   */
  protected boolean isHorizontal(
      final AdjustDirection dir) {
    return dir == AdjustDirection.RIGHT || dir == AdjustDirection.LEFT;
  }

  /**
   * 処理の方向が正方向かどうかを返します。
   * もし、Forwardの場合
   * RIGHT  -> true
   * LEFT   -> false
   * DOWN   -> true
   * TOP    -> false
   * Backwardの場合
   * RIGHT  -> false
   * LEFT   -> true
   * DOWN   -> false
   * TOP    -> true
   *
   * @param dir 対象となる方向。
   * @return 正方向に該当している場合は真。
   */
  protected boolean isPositiveDirection(
      final AdjustDirection dir) {
    if (isForward()) {
      return dir == AdjustDirection.RIGHT || dir == AdjustDirection.DOWN;
    } else {
      return dir == AdjustDirection.LEFT || dir == AdjustDirection.TOP;
    }
  }

  @Override
  public void keyTyped(final KeyEvent e) {
  }

  @Override
  public void keyPressed(final KeyEvent e) {
  }

  @Override
  public void keyReleased(final KeyEvent e) {
    // Escape cancels like a non-left release, without running a command.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      resetDragState();
      idle = true;
      dragged = false;
      startPoint = null;
      direction = null;
      moveVector = null;
    }
  }

  /**
   * ガイドの1無限線種別を取得します。
   *
   * @return ガイドの1無限線種別。
   */
  protected abstract byte getFirstGuideKind();

  /**
   * ガイドの2無限線種別を取得します。
   *
   * @return ガイドの2無限線種別。
   */
  protected abstract byte getSecondGuideKind();

  /**
   * ガイドの種別を取得します。
   *
   * @return ガイドの種別。
   */
  protected abstract byte getElementKind();

  /**
   * コマンドを作成します。
   *
   * @return コマンド。
   */
  protected AdjustSpaceCommand createCommand() {
    AdjustSpaceCommand result;
    // The choice follows the window's current diagram rather than getDiagram(); other diagram
    // types get AdjustDiagramSpaceCommand, which receives the direction flag.
    if (isSupportedDiagram(WindowContext.getInstance().getCurrentDiagram())) {
      result = new AdjustSpaceCommand();
    } else {
      result = new AdjustDiagramSpaceCommand(isForward());
    }
    return result;
  }

  /**
   * LineとRectangleからなる連結された領域を取得します。
   *
   * @param p 開始ノード。
   * @return 可能な限り連結された移動領域の要素。
   */
  protected Collection getRelatedRectangles(final IRectPresentation p) {
    // Recursion unions each direct child's own descendants, so the result covers the whole
    // containment tree below p.
    final Set set = new HashSet();

    final List list = getDirectRectangles(p);
    set.addAll(list);
    for (final Iterator i = list.iterator(); i.hasNext(); ) {
      final IRectPresentation r = (IRectPresentation) i.next();
      final Collection relatedList = getRelatedRectangles(r);
      set.addAll(relatedList);
    }
    return set;
  }

  /**
   * 直下に属する要素の一覧を取得します。
   *
   * @param p 対象図形。
   * @return 直下世代。
   */
  protected List getDirectRectangles(final IRectPresentation p) {

    if (p instanceof IFramePresentation) {
      // Frame は包含関係のClientをとる
      return getFrameContents((IFramePresentation) p);
    }

    final List list = new ArrayList();

    // For other shapes the children are rectangle clients plus, for composites, rectangle
    // sub-elements; being a list, it may hold duplicates.
    Iterator i = p.getClients().iterator();
    while (i.hasNext()) {
      Object target = i.next();
      if (target instanceof IRectPresentation) {
        list.add(target);
      }
    }

    // 子要素も足すことにする
    if (p instanceof CompositePresentation) {
      i = ((CompositePresentation) p).getAllSubElements().iterator();
      while (i.hasNext()) {
        Object target = i.next();
        if (target instanceof IRectPresentation) {
          list.add(target);
        }
      }
    }
    return list;
  }

  /**
   * Frameに含まれる中身の要素一覧を取得します。
   *
   * @param p 対象Frame
   * @return 指定Frameに包含される直下要素
   */
  private List getFrameContents(final IFramePresentation p) {

    // 1.Frameのクライアントの図形
    List list = new ArrayList();
    Iterator i = p.getClients().iterator();
    while (i.hasNext()) {
      Object target = i.next();
      if (target instanceof IRectPresentation) {
        list.add(target);
      }
    }

    // 子ノードは除外するため、この List で記憶しておく
    List children = new ArrayList();

    // 2.Frameに包含される図形
    Collection rects = getDiagram().getPresentations();
    i = rects.iterator();
    while (i.hasNext()) {
      Object r = i.next();
      if (r == null || r.equals(p) || list.contains(r)) {
        continue;
      }
      if (r instanceof IRectPresentation) {
        IRectPresentation rp = (IRectPresentation) r;
        // Any rectangle inside the frame is collected and its direct children remembered. E.g.
        // frame F holds A, which holds B: A and B are both collected, B is a child of A, and
        // removing children leaves just A.
        if (p.getBoundsRect().contains(rp.getBoundsRect())) {
          list.add(rp);
          children.addAll(getDirectRectangles(rp));
        }
      }
    }
    // 子ノードを外す
    list.removeAll(children);
    return list;
  }
}
