/*
 * Selects the elements a mind map view may show: packages, "MindMap" diagrams not excluded by
 * ClassifierKinds, and presentations on such diagrams; filter keeps the list entries that accept
 * passes.
 */
package JP.co.obnevio.caddies.jomt.extension.mm;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jutil.ElementFilter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * マインドマップ用要素フィルタ
 */
public class MMElementFilter implements ElementFilter {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean accept(Object target) {
		// A null target counts as accepted.
		if (target == null) {
			return true;
		}
		if (target instanceof UElement) {
			if (target instanceof UDiagram) {
				boolean result = false;
				result = ((UDiagram) target).getDiagramType().equals("MindMap");
				if (result && !ClassifierKinds.isExcludedDiagram((UDiagram) target)) {
					return true;
				}
			} else if (target instanceof UPackage) {
				return true;
			}
		} else if (target instanceof IUPresentation) {
			// A presentation is judged by its diagram, so one on a non-excluded "MindMap" diagram
			// passes, while one with no diagram falls through to false.
			UDiagram diagram = ((IUPresentation) target).getDiagram();
			if (diagram != null) {
				return accept(diagram);
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * @see JP.co.obnevio.caddies.jomt.jutil.ElementFilter#filter(java.util.List)
	 */
	@Override
	public List filter(List targets) {
		// Accepted entries keep their input order, and duplicates stay.
		List list = new ArrayList();
		for (int i = 0; i < targets.size(); i++) {
			Object obj = targets.get(i);
			if (accept(obj)){
				list.add(obj);
			}
		}
		return list;
	}
}
