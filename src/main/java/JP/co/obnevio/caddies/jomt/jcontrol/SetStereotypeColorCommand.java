/*
 * Opens the stereotype color dialog and, on OK, sets the body color of rectangle presentations by
 * the stereotype of their model element. The dialog loops: reset clears and reopens it, cancel
 * leaves, and OK applies and leaves. Applying walks fifteen element lists from the project store
 * in one transaction. For each element a lookup element is chosen: the first classifier of an
 * object or node instance, the base of a classifier role, or the type of an object flow state's
 * classifier-in-state. Its lowercased stereotype name keys the color map, and a matching style
 * goes to all rectangle presentations or only those of the current diagram.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.StereotypeColorDialog;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BaseCommand;
import unnamed.DialogParent;
import unnamed.DialogUtil;
import unnamed.HighlightStyle;

/**
 * ステレオタイプ別の色設定処理を行う。<p>
 *
 */
public class SetStereotypeColorCommand extends BaseCommand {

	/**
	 * ステレオタイプ別の色の適用処理を実行する。<p>
	 * 
	 * <OL>
	 *  <LI>トランザクションを開始して</LI>
	 *  <LI>UMLエンティティの色の変更を実行する。</LI>
	 * </OL>
	 * 
	 * 
	 */
	@Override
	public void execute() {
		try {
			Project project = AppContext.ProjectContext.getCurrentProject();
			// With no open project the command ends before any dialog appears.
			if (project == null) {
				return;
			}
			JomtEntityStore doc = project.doc;
			DialogParent parent = (DialogParent) AppContext.WindowContext
					.getMainWindow().getComponent();
			DialogUtil.prepare(parent);
			StereotypeColorDialog dialog =
					AppContext.widgetFactory.createStereotypeColorDialog(parent);
			dialog.setVisible(true);
			// Each pass reads the result of the latest setVisible; reset shows the dialog again
			// and the loop reads its new result.
			while (true) {
				if (dialog.getResult() == dialog.getOkOption()) {
					Map colorMap = dialog.getColorMap();
					boolean selected = dialog.isApplyToAll();
					List targetList = null;
					// Without a current view targetList stays null, so with apply-to-all off no
					// presentation is changed.
					DiagramView diagram = AppContext.WindowContext.getCurrentDiagramView();
					if (diagram != null) {
						targetList = diagram.getDiagram().getPresentations();
					}

					try {
						doc.beginTransaction();
						// Each call handles one kind of element from the store; all share one
						// transaction, so a failure in any of them aborts every change.
						applyStereotypeColors(colorMap, selected, targetList, doc.getClasses());
						applyStereotypeColors(colorMap, selected, targetList, doc.getPackages());
						applyStereotypeColors(colorMap, selected, targetList, doc.getUseCases());
						applyStereotypeColors(colorMap, selected, targetList, doc.getComponents());
						applyStereotypeColors(colorMap, selected, targetList, doc.getNodes());
						applyStereotypeColors(colorMap, selected, targetList, doc.getComponentInstances());
						applyStereotypeColors(colorMap, selected, targetList, doc.getNodeInstances());
						applyStereotypeColors(colorMap, selected, targetList, doc.getObjects());
						applyStereotypeColors(colorMap, selected, targetList, doc.getClassifierRoles());
						applyStereotypeColors(colorMap, selected, targetList, doc.getSubsystems());
						applyStereotypeColors(colorMap, selected, targetList, doc.getObjectFlowStates());
						applyStereotypeColors(colorMap, selected, targetList, doc.getStates());
						applyStereotypeColors(colorMap, selected, targetList, doc.getPartitions());
						applyStereotypeColors(colorMap, selected, targetList, doc.getERModelElements());
						applyStereotypeColors(colorMap, selected, targetList, doc.getRequirements());
						doc.commitTransaction();
						// The frame is refreshed only after a successful commit.
						AppContext.frameController.refresh(false);
					} catch (BadTransactionException bte) {
						ErrorReporter.reportError(bte);
						doc.abortTransaction();
					} catch (Exception ex) {
						// Other errors abort the transaction and are rethrown to the outer catch,
						// which reports them.
						doc.abortTransaction();
						throw ex;
					}
					break;
				} else if (dialog.getResult() == dialog.getResetOption()) {

					dialog.reset();
					dialog.setVisible(true);

				} else if (dialog.getResult() == dialog.getCancelOption()) {
					break;
				}
			}

		} catch (Exception ex) {
			ErrorReporter.reportError(ex);
		}
	}

	/**
	 * 要素のステレオタイプに対応したステレオタイプ別の色設定を取得する。<p>
	 * 
	 * @param colorMap ステレオタイプ色マップ
	 * @param element プレゼンテーションの要素
	 * @return 要素のステレオタイプ別の色設定
	 */
	private HighlightStyle findStereotypeColor(Map colorMap, UModelElement element) {

		String stereotypeName = SimpleModelElement.getStereotypeString(element);

		// ステレオタイプが設定されていない場合は空文字列をキーにする
		if (stereotypeName == null) {
			stereotypeName = "";
		}
		// The name is lowercased before the lookup, so only lowercase map keys match; a stereotype
		// "Entity" looks up "entity".
		return (HighlightStyle) colorMap.get(stereotypeName.toLowerCase());
	}

	/**
	 * 列記種別の要素のステレオタイプに対応したステレオタイプ別の色設定を適用する。<p>
	 * 
	 * @param colorMap ステレオタイプ色マップ
	 * @param selected true ならすべてのプレゼンテーションに適用し、false なら対象リストのものだけに適用する
	 * @param targetList 対象リスト
	 * @param elements 列記種別の要素
	 */
	private void applyStereotypeColors(Map colorMap, boolean selected, List targetList,
			List elements) {
		Iterator elementItr = elements.iterator();
		while (elementItr.hasNext()) {

			Object element = elementItr.next();
			// List entries that are not UModelElement are skipped.
			if (!(element instanceof UModelElement)) {
				continue;
			}
			UModelElement modelElement = (UModelElement) element;
			UModelElement stereotypingElement = modelElement;
			// For instances, roles and object flow states, the stereotype comes from a related
			// element, while the colors are still set on the presentations of the original
			// element.
			if (modelElement instanceof UObject) {
				List baseList = ((UObject) modelElement).getAllClassifiers();
				if (!baseList.isEmpty()) {
					stereotypingElement = (UModelElement) baseList.get(0);
				}
			} else if (modelElement instanceof UClassifierRole) {
				stereotypingElement = ((UClassifierRole) modelElement).getBase();

			} else if (modelElement instanceof UNodeInstance) {
				List baseList = ((UNodeInstance) modelElement).getAllClassifiers();
				if (!baseList.isEmpty()) {
					stereotypingElement = (UModelElement) baseList.get(0);
				}
			} else if (modelElement instanceof UObjectFlowState) {
				// The object flow state's type is cast to UClassifierInState; when it is null, the
				// state itself stays the lookup element.
				UClassifierInState state = (UClassifierInState) ((UObjectFlowState) modelElement)
						.getType();
				if (state != null) {
					stereotypingElement = state.getType();
				}
			}

			HighlightStyle style = findStereotypeColor(colorMap, stereotypingElement);

			// ステレオタイプ別の色が無ければ次の要素へ進む
			if (style == null) {
				continue;
			}

			Iterator presentationItr = modelElement.getPresentations().iterator();
			while (presentationItr.hasNext()) {
				Object obj = presentationItr.next();
				// Only rectangle presentations are colored; every other presentation of the
				// element is passed over.
				if (!(obj instanceof IRectPresentation)) {
					continue;
				}
				IRectPresentation presentation = (IRectPresentation) obj;
				if (selected) {

					// The setter is skipped when the body color already equals the style, so
					// presentations that already match are not written again.
					if (!presentation.getBodyColor().equals(style)) {
						presentation.setBodyColor(style);
					}
				} else {
					// When apply-to-all is off, a presentation is changed only if it is in the
					// current diagram's presentation list.
					if (targetList != null && targetList.contains(presentation)) {
						if (!presentation.getBodyColor().equals(style)) {
							presentation.setBodyColor(style);
						}
					}
				}
			}
		}
	}
}
