/*
 * Wraps a DrawingML group shape and creates its required non-visual and shape-property elements up
 * front, so the setters and add methods can assume they exist. Children are appended directly into
 * the wrapped group. The group transform holds both the group's placement (off, ext) and the child
 * coordinate space (chOff, chExt) into which child positions are mapped.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import org.openxmlformats.schemas.drawingml.x2006.main.CTGroupShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGroupTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGvmlGroupShape;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGvmlPicture;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGvmlShape;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;

public class OoxmlGroupShape {

	private CTGvmlGroupShape grp;

	public OoxmlGroupShape(CTGvmlGroupShape g) {
		this.grp = g;
		this.grp.addNewNvGrpSpPr();
		this.grp.getNvGrpSpPr().addNewCNvPr();
		this.grp.getNvGrpSpPr().addNewCNvGrpSpPr();

		// Must exist before the set calls below, because getXfrm reads grpSpPr without checking
		// for it.
		this.grp.addNewGrpSpPr();

		this.setId(0);
		this.setName("");
		this.setOff(0, 0);
		this.setExt(0, 0);
		this.setChOff(0, 0);
		this.setChExt(0, 0);
	}

	public void setId(int id) {
		this.grp.getNvGrpSpPr().getCNvPr().setId(id);
	}

	public void setName(String s) {
		this.grp.getNvGrpSpPr().getCNvPr().setName(s);
	}

	/**
	 * Each setter builds a fresh element and replaces the previous value, so repeated calls keep
	 * only the last one.
	 */
	public void setOff(long x, long y) {
		CTPoint2D off = CTPoint2D.Factory.newInstance();
		off.setX(x);
		off.setY(y);

		this.getXfrm().setOff(off);
	}

	public void setExt(long cx, long cy) {
		CTPositiveSize2D ext = CTPositiveSize2D.Factory.newInstance();
		ext.setCx(cx);
		ext.setCy(cy);

		this.getXfrm().setExt(ext);
	}

	public void setChOff(long x, long y) {
		CTPoint2D chOff = CTPoint2D.Factory.newInstance();
		chOff.setX(x);
		chOff.setY(y);

		this.getXfrm().setChOff(chOff);
	}

	public void setChExt(long cx, long cy) {
		CTPositiveSize2D chExt = CTPositiveSize2D.Factory.newInstance();
		chExt.setCx(cx);
		chExt.setCy(cy);

		this.getXfrm().setChExt(chExt);
	}

	public CTGvmlGroupShape getElement() {
		return this.grp;
	}

	public CTGvmlGroupShape addNewGrpSp() {
		return this.grp.addNewGrpSp();
	}

	public CTGvmlShape addNewSp() {
		return this.grp.addNewSp();
	}

	/**
	 * Creates the transform on first use and returns the same one afterwards, so off, ext, chOff
	 * and chExt all land in a single xfrm.
	 */
	private CTGroupTransform2D getXfrm() {
		CTGroupShapeProperties grpSpPr = this.grp.getGrpSpPr();
		return (grpSpPr.isSetXfrm() ? grpSpPr.getXfrm() : grpSpPr.addNewXfrm());
	}

	public CTGvmlPicture addNewPic() {
			return this.grp.addNewPic();
	}
}
