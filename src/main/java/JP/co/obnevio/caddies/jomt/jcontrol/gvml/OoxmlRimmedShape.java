/*
 * Builds one shape element inside a group, then fills in its geometry, fill and outline when
 * createXml is called. The constructor only adds the empty shape, with id 0 and an empty name.
 * createXml must come after it and only once, since each call adds another custom geometry and
 * line. Subclasses change the text and the line options, while position and size come from the
 * figure's bounds.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import java.awt.geom.Rectangle2D;

import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTAdjPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTCustomGeometry2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGvmlShape;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGvmlTextShape;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPath2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBody;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;

import unnamed.DiagramEdge;
import unnamed.RimmedFigure;

/** Writes a figure as a shape of the group: a custom outline (a box by default) with a black rim, filled white when it has a text. */
public class OoxmlRimmedShape extends OoxmlElement {

	CTGvmlShape sp;
	CTCustomGeometry2D custGeom;

	public OoxmlRimmedShape(DiagramEdge node, Rectangle2D d, OoxmlGroupShape p) {
		super(node, d, p);
		sp = p.addNewSp();
		sp.addNewNvSpPr().addNewCNvPr().setId(0);
		sp.getNvSpPr().getCNvPr().setName("");
		sp.getNvSpPr().addNewCNvSpPr();
		// spPr is inherited. It must be set here before createXml, which adds every shape property
		// to it.
		spPr = sp.addNewSpPr();
	}

	@Override
	public void createXml() {
		this.setOffset();
		this.setExtent();
		// The geometry must exist before setShape, which adds the path to it.
		custGeom = spPr.addNewCustGeom();
		this.setShape();
		String text = this.getText();
		// Without text the shape has no fill; with text it is filled white, so the text sits on an
		// opaque box.
		if (text == null) {
			spPr.addNewNoFill();
		} else {
			spPr.addNewSolidFill().addNewSrgbClr().setVal(new byte[] {-1, -1, -1});
		}
		CTLineProperties ln = spPr.addNewLn();
		// The rim is one point wide, converted to EMUs.
		ln.setW((int) ptToEmu(1));
		ln.addNewSolidFill().addNewSrgbClr().setVal(new byte[] {0, 0, 0});
		// Runs after the black line fill is added, so a subclass can replace that fill, as
		// OoxmlText does with no fill.
		this.setOptions(ln);
		if (text != null) {
			CTGvmlTextShape tx = sp.addNewTxSp();
			CTTextBody body = tx.addNewTxBody();
			body.addNewBodyPr();
			body.addNewP().addNewR().setT(text);
			// The text uses the shape's own rectangle as its box.
			tx.addNewUseSpRect();
		}
	}

	/** The text shown in the shape, or null. */
	protected String getText() {
		return node instanceof RimmedFigure ? ((RimmedFigure) node).getText() : null;
	}

	protected void setOptions(CTLineProperties ln) {
		ln.addNewMiter();
	}

	protected void setShape() {
		CTPath2D path = custGeom.addNewPathLst().addNewPath();
		// The path's coordinate space equals the shape's size in EMUs, so the corners fall at 0,0,
		// w,0, w,h and 0,h, and the closed path traces the whole box.
		long w = ptToEmu(this.getWidth());
		long h = ptToEmu(this.getHeight());
		path.setW(w);
		path.setH(h);
		CTAdjPoint2D start = path.addNewMoveTo().addNewPt();
		start.setX(0);
		start.setY(0);
		long[][] corners = {{w, 0}, {w, h}, {0, h}};
		for (long[] c : corners) {
			CTAdjPoint2D pt = path.addNewLnTo().addNewPt();
			pt.setX(c[0]);
			pt.setY(c[1]);
		}
		path.addNewClose();
	}

	protected double getMinX() {
		return node.getBounds().getMinX();
	}

	protected double getMinY() {
		return node.getBounds().getMinY();
	}

	protected double getMaxX() {
		return node.getBounds().getMaxX();
	}

	protected double getMaxY() {
		return node.getBounds().getMaxY();
	}

	@Override
	protected double getX() {
		return getMinX();
	}

	@Override
	protected double getY() {
		return getMinY();
	}

	@Override
	protected double getWidth() {
		// Width and height come from the figure bounds: a box from x 10 to x 110 is 100 wide.
		return getMaxX() - getMinX();
	}

	@Override
	protected double getHeight() {
		return getMaxY() - getMinY();
	}

	@Override
	protected CTTransform2D getXfrm() {
		// Reuses an existing transform, so offset and extent land in the same element.
		return (spPr.isSetXfrm() ? spPr.getXfrm() : spPr.addNewXfrm());
	}

	@Override
	public XmlObject getObject() {
		return sp;
	}
}
