/*
 * Exports a line or curve figure as custom geometry. getPoints gathers the figure's points in
 * diagram coordinates, and setShape writes them into the first path of the inherited custom
 * geometry, either as straight segments or as one cubic Bezier. Path coordinates are EMU offsets
 * from this element's getX and getY, and the path's width and height are its size, so the drawn
 * points scale with the shape's extent. The min and max overrides recompute the points on every
 * call and reduce them to a bounding box.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import org.openxmlformats.schemas.drawingml.x2006.main.CTAdjPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPath2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPath2DCubicBezierTo;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPath2DList;

import unnamed.CurveHandleFigure;
import unnamed.DiagramElement;
import unnamed.HandleFigure;

public class OoxmlPolyline extends OoxmlRimmedShape {

	HandleFigure lineNode;
	Rectangle2d lineBounds;

	public OoxmlPolyline(HandleFigure lineNode, Rectangle2D d, OoxmlGroupShape p) {
		super(lineNode, d, p);
		this.lineNode = lineNode;
		this.lineBounds = this.lineNode.getBounds();
	}

	@Override
	protected void setOptions(CTLineProperties ln) {
		// Adds a round line join to the outline.
		ln.addNewRound();
	}

	@Override
	protected void setShape() {
		Pnt2d[] points = this.getPoints();
		// Curve figures become one Bezier; all other figures become connected straight segments.
		if (lineNode instanceof CurveHandleFigure) {
			this.setCubicBez(points);
		} else {
			this.setPolygon(points);
		}
	}

	protected Pnt2d[] getPoints() {
		Pnt2d[] points = new Pnt2d[lineNode.getVertices().length];

		// Segment 0 decides the source. For segments, n segments give n + 1 points: the start of
		// each one plus the end of the last. For example, (0,0)-(10,0) and (10,0)-(10,5) give
		// (0,0), (10,0) and (10,5).
		if (lineNode.getSegment(0) instanceof Line2d) {
			Line2d[] lines = new Line2d[lineNode.getSegmentCount()];
			for (int i = 0; i < lines.length; i++) {
				Shape segment = lineNode.getSegment(i);
				if (segment instanceof Line2d) {
					lines[i] = new Line2d(((Line2d) segment).getX1(),
											((Line2d) segment).getY1(),
											((Line2d) segment).getX2(),
											((Line2d) segment).getY2());
				}
			}
			points = new Pnt2d[lines.length + 1];
			for (int i = 0; i < lines.length; i++) {
				points[i] = new Pnt2d(lines[i].getX1(), lines[i].getY1());
			}
			points[points.length - 1] = new Pnt2d(lines[lines.length - 1].getX2(),
													lines[lines.length - 1].getY2());
		} else {
			for (int i = 0; i < points.length; i++) {
				points[i] = new Pnt2d(lineNode.getVertices()[i].getX(),
										lineNode.getVertices()[i].getY());
			}
		}

		// Translated figures are shifted by the diagram origin, so with origin (100, 50) the point
		// (10, 0) becomes (110, 50).
		if (lineNode.isTranslated()) {
			for (Pnt2d p : points) {
				p.set(p.x + DiagramElement.getOriginX(),
						p.y + DiagramElement.getOriginY());
			}
		}

		return points;
	}

	protected void setPolygon(Pnt2d[] p) {
		// A path needs a start point and at least one line end.
		if (p.length < 2) {
			return;
		}
		CTPath2D path = this.getPath();
		path.setW(ptToEmu(this.getWidth()));
		path.setH(ptToEmu(this.getHeight()));
		// With getX at 100, a point at x 110 is written as 10 units, which is 95250 EMU at scale
		// 1.0.
		CTAdjPoint2D pt = path.addNewMoveTo().addNewPt();
		pt.setX(ptToEmu(p[0].getX() - this.getX()));
		pt.setY(ptToEmu(p[0].getY() - this.getY()));
		for (int i = 1; i < p.length; i++) {
			CTAdjPoint2D pt1 = path.addNewLnTo().addNewPt();
			pt1.setX(ptToEmu(p[i].getX() - this.getX()));
			pt1.setY(ptToEmu(p[i].getY() - this.getY()));
		}
	}

	/**
	 * Needs at least a start point and two more. The second, second-to-last and last points go
	 * into a single cubicBezTo element, as the curve is drawn.
	 */
	protected void setCubicBez(Pnt2d[] p) {
		if (p.length < 3) {
			return;
		}
		CTPath2D path = this.getPath();
		path.setW(ptToEmu(this.getWidth()));
		path.setH(ptToEmu(this.getHeight()));
		CTAdjPoint2D pt = path.addNewMoveTo().addNewPt();
		pt.setX(ptToEmu(p[0].getX() - this.getX()));
		pt.setY(ptToEmu(p[0].getY() - this.getY()));
		CTPath2DCubicBezierTo bz = path.addNewCubicBezTo();
		// With four points this writes points 1, 2 and 3. With five, point 2 is dropped. With
		// three, point 1 is repeated as both control points.
		for (int i : new int[] {1, p.length - 2, p.length - 1}) {
			CTAdjPoint2D pt1 = bz.addNewPt();
			pt1.setX(ptToEmu(p[i].getX() - this.getX()));
			pt1.setY(ptToEmu(p[i].getY() - this.getY()));
		}
	}

	protected CTPath2D getPath() {
		// Reuses the first path so all points land in one path, but each call of setPolygon or
		// setCubicBez still appends its own moveTo.
		CTPath2DList pathList = (custGeom.getPathLst() != null ? custGeom.getPathLst() : custGeom.addNewPathLst());
		return (pathList.getPathArray().length > 0 ? pathList.getPathArray(0) : pathList.addNewPath());
	}

	@Override
	protected double getMinX() {
		Pnt2d[] points = this.getPoints();
		// An empty point list yields 0.0 rather than a bound; otherwise the first point seeds the
		// running minimum.
		if (points.length < 1) {
			return 0.0;
		}
		double min = points[0].getX();
		for (Pnt2d p : points) {
			min = Math.min(min, p.getX());
		}
		return min;
	}

	@Override
	protected double getMinY() {
		Pnt2d[] points = this.getPoints();
		if (points.length < 1) {
			return 0.0;
		}
		double min = points[0].getY();
		for (Pnt2d p : points) {
			min = Math.min(min, p.getY());
		}
		return min;
	}

	@Override
	protected double getMaxX() {
		Pnt2d[] points = this.getPoints();
		if (points.length < 1) {
			return 0.0;
		}
		double max = points[0].getX();
		for (Pnt2d p : points) {
			max = Math.max(max, p.getX());
		}
		return max;
	}

	@Override
	protected double getMaxY() {
		Pnt2d[] points = this.getPoints();
		if (points.length < 1) {
			return 0.0;
		}
		double max = points[0].getY();
		for (Pnt2d p : points) {
			max = Math.max(max, p.getY());
		}
		return max;
	}
}
