/*
 * Writes a label as a shape whose text is its user object and whose outline has no fill.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import java.awt.geom.Rectangle2D;

import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;

import unnamed.DiagramEdge;
import unnamed.PresentationRef;

/** Writes a label figure as a text without a rim. */
public class OoxmlText extends OoxmlRimmedShape {

	public OoxmlText(PresentationRef ref, Rectangle2D d, OoxmlGroupShape p) {
		super((DiagramEdge) ref, d, p);
	}

	@Override
	protected String getText() {
		// String.valueOf gives "null" rather than null, so a label always gets a white fill and a
		// text body.
		return String.valueOf(node.getUserObject());
	}

	@Override
	protected void setOptions(CTLineProperties ln) {
		// The parent has already added a black fill to the line; it is removed before no fill is
		// set.
		ln.unsetSolidFill();
		ln.addNewNoFill();
	}
}
