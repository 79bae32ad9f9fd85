package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;

import java.awt.geom.Rectangle2D;

import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;

/** Writes a text being edited in place as a text without a rim. */
public class OoxmlTextNode extends OoxmlRimmedShape {

	public OoxmlTextNode(InlineEditor editor, Rectangle2D d, OoxmlGroupShape p) {
		super(editor, d, p);
	}

	@Override
	protected String getText() {
		return ((InlineEditor) node).getTextComponent().getText();
	}

	@Override
	protected void setOptions(CTLineProperties ln) {
		ln.unsetSolidFill();
		ln.addNewNoFill();
	}
}
