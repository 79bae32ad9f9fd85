/*
 * Draws containment relations from a parent to a child element. During the drag, onPointAdded
 * reverses the collected points and swaps the two endpoints. isValidSource limits which
 * presentations may be picked, and isEndpointAllowed asks canContain whether the parent side may
 * own the child side. createRelation reverses the points once more and resolves the parent and
 * child, taking an existing containment's parent when one is picked. It then builds the
 * ContainmentPresentation and runs a CreateContainmentCommand; every invalid case goes through
 * cancel, which shows an error and resets. canContain is public and static, so it can be called
 * without a mode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateContainmentCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.ContainmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IContainmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import unnamed.DndCommandAction;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * <br>
 * Containment を作成するためのモードです。<br>
 */
public class CreateContainmentMode extends CreateRelationMode {

    /**
     * createRelation(MouseEvent)
     * 
     * @param e
     *            イベント
     */
    @Override
    public void createRelation(MouseEvent e) {
        IContainmentPresentation cp = new ContainmentPresentation();
        ILabelPresentation parent;
        ILabelPresentation child;
        // The pair is rechecked here so that an invalid drop is reported and reset before any
        // presentation is connected.
        if (isEndpointAllowed() == false) {
            cancel();
            return;
        }
        // This reversal is separate from the one in onPointAdded and does not swap the endpoints.
        reversePoints(); // 逆順にする
        // endpoints[1] is the parent side and endpoints[0] the child side.
        if (endpoints[1] instanceof ILabelPresentation) {
            parent = (ILabelPresentation) endpoints[1];
            if (endpoints[0] instanceof ILabelPresentation) {
                child = (ILabelPresentation) endpoints[0];
                setSourceEndSpread(cp, parent, child);
            } else {
                cancel();
                return;
            }
        } else if (endpoints[1] instanceof IContainmentPresentation) {
            // Picking an existing containment line as the parent end reuses that line's parent,
            // and the line itself is stored below as the base containment.
            parent = (ILabelPresentation) ((IContainmentPresentation) endpoints[1]).getParentPresentation();
            child = (ILabelPresentation) endpoints[0];
        } else {
            cancel();
            return;
        }

        setBendPoints(cp);
        connectEnds(cp, child, parent); // 設定
        hitTester.resetCursor(); // カーソルを戻します

        int depth = PresentationUtil.getMinDepth(diagramView.getDiagram());
        // The same front-most rule as the other creation modes: one below the diagram's smallest
        // depth.
        cp.setDepth(depth - 1);
        
        CreateContainmentCommand cmd = new CreateContainmentCommand();
        cmd.setPresentation(cp);
        cmd.setParent(parent);
        cmd.setChild(child);
        cmd.setDiagram(diagramView.getDiagram());
        cmd.setShiftDown(e.isShiftDown());
        if (endpoints[1] instanceof IContainmentPresentation) {
            cmd.setBaseContainment((IContainmentPresentation) endpoints[1]);
        }

        hitTester.clearFeedback();
        // 現在操作中を示す表示をクリアします

        performAction(new DndCommandAction(
                e.getSource(), e.getID(), "CreateContainment", cmd, e.getModifiers()));
    }

    private void cancel() {
        // 無効な操作を明示します
        ErrorReporter.showError("uml", "invalid_containment.message");
        reset();
    }

    @Override
    protected boolean isEndpointAllowed() {
        // The arguments are swapped: canContain takes the parent side first and the child side
        // second.
        return canContain(endpoints[1], endpoints[0]);
    }

    public static boolean canContain(IUPresentation parent,IUPresentation child) {
        // A child without a model is rejected at once, as is a parent that is neither a
        // containment line nor has a model.
        if (child.getModel() != null) {
        	if (parent instanceof IContainmentPresentation
        		|| parent.getModel() != null) {
		        // モデル要素の種類(サブクラスの階層)で判断
		        UModelElement client = child.getModel();
		        UModelElement supplier = parent.getModel();
		        if (parent instanceof IContainmentPresentation) {
		            // For a containment line, the test uses the model of that line's parent, not
		            // the line itself.
		            supplier = ((IContainmentPresentation) parent).getParentPresentation().getModel();
		        }

		        // A package parent accepts packages and classifiers, but not a child already
		        // contained in that same parent presentation; other child kinds fall through to
		        // false.
		        if (supplier instanceof UPackage)
		        {
		            if (child instanceof IJomtPresentation) {
		                if (((IJomtPresentation) child).getContainer() == parent) {
		                    return false;
		                }
		            }
		            if ((client instanceof UModel) && (!(supplier instanceof UPackage))) {
		                return false;
		            }
		            if ((client instanceof UPackage) || client instanceof UClassifier) {
		                return true;
		            }
		        } else if (isContainable(supplier) && isContainable(client)) {
		            UClassifier c1 = (UClassifier) supplier;
		            UClassifier c2 = (UClassifier) client;
		            if (!(c1 instanceof UComponent) && !(c1 instanceof UNode) && !(c1 instanceof UArtifact)) {
		                // A parent with exclusive containment accepts only children that also have
		                // it; for example, exclusive with exclusive gives true, and exclusive with
		                // a normal class gives false. The restricted kind follows the same pattern
		                // next.
		                if (ClassifierKinds.hasExclusiveContainment(c1)) {
		                    return ClassifierKinds.hasExclusiveContainment(c2);
		                }
		                if (ClassifierKinds.hasRestrictedContainment(c1)) {
		                    return ClassifierKinds.hasRestrictedContainment(c2);
		                }
		                // A normal parent refuses children of the exclusive or restricted kinds as
		                // well as components, nodes and artifacts; everything else is accepted.
		                if (!(c1 instanceof UPackage) && (ClassifierKinds.hasRestrictedContainment(c2)
		                        || ClassifierKinds.hasExclusiveContainment(c2)
		                        || c2 instanceof UComponent
		                        || c2 instanceof UNode
		                        || c2 instanceof UArtifact)) {
		                    return false;
		                }
		                return true; // OK
		            }
		            return false;
		        }
		        return false;
        	}
        }
        return false;
    }

    /**
     * サブシステム、ユースケース、ノード、コンポーネント、成果物以外の分類子かを返します。
     */
    private static boolean isContainable(UModelElement model) {
        return model instanceof UClassifier && !(model instanceof USubsystem)
                && !(model instanceof UUseCase) && !(model instanceof UNode)
                && !(model instanceof UComponent) && !(model instanceof UArtifact);
    }

    // ピックの深さを返します。
    @Override
    public int getPickDepth() {
        return 1;
    }

    /**
     * ポイントのリストを逆順にし、2つのエンドポイントを入れ替えます。
     */
    @Override
    protected void onPointAdded() {
        // Each call reverses the points and swaps the ends, so two calls restore the original
        // order.
        reversePoints();
        IJomtPresentation target = endpoints[1];
        endpoints[1] = endpoints[0];
        endpoints[0] = target;
    }

    /**
     * ポイントのリストを逆順にします。
     */
    private void reversePoints() {
        // A new list is built and assigned to points, so any other holder of the old list still
        // sees the old order.
        List list = new ArrayList();
        for (int i = points.size() - 1; i >= 0; i--) {
            list.add(points.get(i));
        }
        points = list;
    }

    /**
     * 分類子、パッケージ、Containment のプレゼンテーションを対象とします。
     */
    @Override
    public boolean isValidSource(IJomtPresentation p) {
        if (p instanceof IClassifierPresentation || p instanceof IPackagePresentation) {
            // Components, nodes and artifacts can be picked only when
            // basic.change_direction_of_relation is on; other classifiers and packages are always
            // accepted.
            if (!isDirectionReversed() && (p instanceof IComponentPresentation
                    || p instanceof INodePresentation
                    || p instanceof IArtifactPresentation)) {
                return false;
            } else {
                return true;
            }
        } else if (p instanceof IContainmentPresentation) {
            // An existing containment line is accepted so that a new child can be attached to that
            // line's parent.
            return true;
        }
        return false;
    }
    
    /**
     * 「basic.change_direction_of_relation」の設定値を返します。
     */
    private boolean isDirectionReversed() {
        return true == AppConfig.getBoolean("basic.change_direction_of_relation");
    }
    
    /**
     * Containment の場合は親のプレゼンテーションを、それ以外はそのまま返します。
     */
    @Override
    protected IUPresentation getHighlightTarget(
    		IUPresentation endpoint1) {
   	    // Highlighting a containment line marks its parent presentation, the same parent that
   	    // createRelation will use.
   	    return (endpoint1 instanceof IContainmentPresentation)?
   	            ((IContainmentPresentation) endpoint1).getParentPresentation(): endpoint1;
    }
}
