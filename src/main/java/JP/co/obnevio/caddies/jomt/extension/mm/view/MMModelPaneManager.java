/*
 * Chooses the property pane class for a model element: in application mode "T", mind map diagrams
 * get MindMapPropertyTabs and packages get PackagePropertyTabs; every other case falls back to the
 * superclass choice.
 */
package JP.co.obnevio.caddies.jomt.extension.mm.view;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ModelPaneManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.MindMapPropertyTabs;

/**
 * MindMap用のビュー提供フラグトリクラス。
 */
public class MMModelPaneManager extends ModelPaneManager {

	/**
	 * 
	 * @see JP.co.obnevio.caddies.jomt.jview.ModelPaneManager#getPaneClass(JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement)
	 */
	@Override
    public Class getPaneClass(UModelElement model) {
		if (AppContext.getMode().equals("T")) {
			if (model instanceof UMindMapDiagram) {
				return MindMapPropertyTabs.class;
			} else if (model instanceof UPackage) {
				return PackagePropertyTabs.class;
			}
		}
        // Reached outside mode "T" and for any other element type.
        return super.getPaneClass(model);
    }
}
