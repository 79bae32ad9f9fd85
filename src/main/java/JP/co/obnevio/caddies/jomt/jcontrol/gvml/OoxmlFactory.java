/*
 * Picks the DrawingML builder for one diagram child by testing its runtime type in a fixed order.
 * It returns null when no case matches, so callers must skip null results.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import JP.co.obnevio.caddies.jomt.jviewElement.GroupElement;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;

import java.awt.geom.Rectangle2D;

import unnamed.DiagramEdge;
import unnamed.DiagramImage;
import unnamed.HandleFigure;
import unnamed.PresentationRef;
import unnamed.RimmedEdge;
import unnamed.RimmedFigure;

public class OoxmlFactory {

	public static OoxmlElement newInstance(DiagramEdge child, Rectangle2D bounds,
				OoxmlGroupShape p) {
		// This is checked first, so a translated RimmedEdge two levels under a GroupElement
		// becomes a rimmed shape before the HandleFigure test can claim it.
		if (child.isTranslated() && child instanceof RimmedEdge &&
					child.getParentElement().getParentElement() instanceof GroupElement) {
			return new OoxmlRimmedShape((RimmedEdge) child, bounds, p);

		} else if (child instanceof HandleFigure &&
					!(child.getParentElement() instanceof GroupElement)) {
			return new OoxmlPolyline((HandleFigure) child, bounds, p);

		} else if (child instanceof RimmedFigure) {
			return new OoxmlRimmedShape((RimmedFigure) child, bounds, p);

		} else if (child instanceof InlineEditor) {
			return new OoxmlTextNode((InlineEditor) child, bounds, p);

		} else if (child instanceof PresentationRef &&
					!(child.getParentElement() instanceof InlineEditor)) {
			return new OoxmlText((PresentationRef) child, bounds, p);

		} else if (child instanceof DiagramImage) {
			return new OoxmlImage((DiagramImage) child, bounds, p);

		} else {
			return null;
		}
	}
}
