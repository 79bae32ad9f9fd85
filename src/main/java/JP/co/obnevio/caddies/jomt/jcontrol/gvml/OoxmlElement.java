/*
 * Maps one diagram element into DrawingML shape XML. Subclasses supply position, size and a
 * transform, and setOffset and setExtent write these into that transform as EMU values. Positions
 * are stored relative to the offset rectangle's origin, so elements built with the same offset
 * share one coordinate origin.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import java.awt.geom.Rectangle2D;

import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;

import unnamed.DiagramElement;

public abstract class OoxmlElement {

	private static final int OFFICE_DPI = 96;
	private static final int EMU_PER_INCH = 914400;

	/**
	 * Package-wide multiplier applied in every ptToEmu call; changing it rescales every later
	 * conversion for all elements.
	 */
	static double DRAW_SCALE = 1.0;
	static final int SCALE_FACTOR = 100000;
	DiagramElement node;
	Rectangle2D offset;
	CTShapeProperties spPr;

	/**
	 * Each unit becomes 914400 / 96 = 9525 EMU times DRAW_SCALE, and the cast truncates toward
	 * zero; for example, 10 at scale 1.0 gives 95250.
	 */
	public static long ptToEmu(double pt) {
		return (long) (pt * EMU_PER_INCH / OFFICE_DPI * DRAW_SCALE);
	}

	public OoxmlElement(DiagramElement node, Rectangle2D offset, OoxmlGroupShape p) {
		this.node = node;
		this.offset = offset;
	}

	public abstract void createXml();
	public abstract XmlObject getObject();

	/**
	 * Subtracts the offset origin before converting, so an element at x 150 with offset x 100 gets
	 * off.x of 50 units, which is 476250 EMU.
	 */
	protected void setOffset() {
		long x = ptToEmu(this.getX() - this.offset.getX());
		long y = ptToEmu(this.getY() - this.offset.getY());

        CTPoint2D alignOffPoint = CTPoint2D.Factory.newInstance();
        alignOffPoint.setX(x);
        alignOffPoint.setY(y);

        this.getXfrm().setOff(alignOffPoint);
	}

	protected void setExtent() {
		long cx = ptToEmu(this.getWidth());
		long cy = ptToEmu(this.getHeight());

		CTPositiveSize2D alignExtPoint = CTPositiveSize2D.Factory.newInstance();
		alignExtPoint.setCx(cx);
		alignExtPoint.setCy(cy);

        this.getXfrm().setExt(alignExtPoint);
	}

	protected abstract double getX();
	protected abstract double getY();
	protected abstract double getWidth();
	protected abstract double getHeight();
	protected abstract CTTransform2D getXfrm();

	public Rectangle2D getBounds() {
		return new Rectangle2D.Double(this.getX(),
										this.getY(),
										this.getWidth(),
										this.getHeight());
	}
}
