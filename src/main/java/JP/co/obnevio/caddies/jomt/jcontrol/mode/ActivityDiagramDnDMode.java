/*
 * Decides which dragged model elements an activity diagram view accepts, and turns a drop into
 * creation commands. canAccept refuses everything on a flow chart. On a data flow diagram it takes
 * only external entities, data stores, processes, use cases, ER entities and other data flow
 * diagrams. Elsewhere it takes activity diagrams and ordinary classifiers. On drop, dropped
 * diagrams are split off and created first as process boxes or subactivity states, then the
 * remaining elements go to a second command at the same point. Two feedback rectangles follow
 * dragged swimlanes; dragEnter adds them to the view and resetRects zeroes them.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateDfdProcessBoxCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateSubactivityStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityDiagramRules;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRules;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowChecker;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.fenralia.judebiz.model.FlowChartChecker;

import unnamed.DndCommandAction;
import unnamed.FeedbackFigure;

/**
 * アクティビティ図でのドラッグアンドドロップモード。
 */
public class ActivityDiagramDnDMode extends DiagramDnDMode {
    
    /** ドラッグ中のレーン。 */
    protected ISwimlanePresentation swimlane = null;
    
    /** ドロップ先のレーン。 */
    protected ISwimlanePresentation lastSwimlane = null;

    /** ドラッグ中のレーン表示用矩形。 */
    protected FeedbackFigure dragRect;
    
    /** ドロップ先のレーン表示用矩形。 */ 
    protected FeedbackFigure dropRect;
    
    /**
     * 矩形を生成する。
     */
    public ActivityDiagramDnDMode(){
	    super();
	    // Both rectangles start with zero bounds, so they show nothing until moveSwimlanes sizes
	    // them; resetRects returns them to this state.
	    dragRect = new FeedbackFigure(0.0, 0.0, 0.0, 0.0);
	    dragRect.setStrokeType((byte) 11);
	    dragRect.setLineWidth(2);
	    dragRect.setColor((byte) 0);
	    
	    dropRect = new FeedbackFigure(0.0, 0.0, 0.0, 0.0);
	    dropRect.setStrokeType((byte) 11);
	    dropRect.setLineWidth(2);
	    dropRect.setColor((byte) 0);
    }

    @Override
    protected boolean canAccept(final Object obj) {
        
    	// The flow chart test runs first, so a diagram that is a flow chart refuses every drop
    	// even if it would also pass the data flow test.
    	if(FlowChartChecker.isFlowChart(this.diagramView.getDiagram())){
    		return false;
    	}else if(DataFlowChecker.isDataFlowDiagram(this.diagramView.getDiagram())){
    		// On a data flow diagram, an object that is neither a classifier nor a diagram, or a
    		// classifier of another kind, falls through to false.
    		if(obj instanceof UClassifier){
				if(ClassifierKinds.isExternalEntity((UClassifier)obj)
						|| ClassifierKinds.isDataStore((UClassifier)obj)
						|| ClassifierKinds.isProcess((UClassifier)obj)
						|| obj instanceof UUseCase
						|| obj instanceof EREntity){
					return true;
				}
    		}else if(obj instanceof UDiagram) {
    			// A dropped diagram is taken only if it is itself a data flow diagram; an activity
    			// diagram dragged here is refused.
    			return DataFlowChecker.isDataFlowDiagram((UDiagram)obj);
    		}
			return false;
    	}else if(obj instanceof UActivityDiagram){
    	    // Any activity diagram is accepted; dropElements turns it into a subactivity state.
    	    return true;
    	}else if (obj instanceof UClassifier
    	        && !(obj instanceof UNode)
    	        && !(obj instanceof UComponent)
    	        && !(obj instanceof UUseCase)
    	        && !(obj instanceof EREntity)
    	        && !ClassifierKinds.isActor((UClassifier)obj)
    	        && !ClassifierKinds.isExternalEntity((UClassifier)obj)
    	        && !ClassifierKinds.isDataStore((UClassifier)obj)
    	        && !ClassifierKinds.isRequirement((UClassifier)obj)
    	        && !ClassifierKinds.isTestCase((UClassifier)obj)
    	        ) {
    		// Plain classifiers such as classes pass; nodes, components, use cases, ER entities,
    		// actors, external entities, data stores, requirements and test cases are excluded.
    		return true;
    	}else{
			return false;
		}
    }

    @Override
    protected void dropElements(final DropTargetDropEvent e, final Set elements) {
        
        // ドロップされた要素から図のみを抜き出し、プロセス・サブアクティビティとして先に作成する。
		final Set diagrams = this.filterDiagrams(elements);

        UDiagram targetDiagram = this.diagramView.getDiagram(); 

        // Both branches run two commands in the same order: one for the dropped diagrams, then one
        // for everything else, each placed at the drop point.
        if(DataFlowChecker.isDataFlowDiagram(targetDiagram)){
	    	final CreateDfdProcessBoxCommand dfdCmd = new CreateDfdProcessBoxCommand();
	    	dfdCmd.setElements(diagrams);
	    	dfdCmd.setDiagram(this.diagramView.getDiagram());
	    	dfdCmd.setLocation(this.getDropPoint(e));
	    	String name = "CreateDfdProcessBox";
	    	this.performAction(new DndCommandAction(this,
	    			0,
	    			name,
	    			dfdCmd,
					0));
	    	
	    	// removeAll changes the caller's set, so the second command sees only non-diagram
	    	// elements; for {diagramA, classB}, diagramA becomes a process box and classB goes to
	    	// the element command.
	    	elements.removeAll(diagrams);
	    	CreateActivityDiagramElementDndCommand dndCmd = new CreateActivityDiagramElementDndCommand();
	    	dndCmd.setElements(elements);
	    	dndCmd.setDiagram(this.diagramView.getDiagram());
	    	dndCmd.setLocation(this.getDropPoint(e));
	    	name = "CreateActivityDiagramElementDnd";
	    	this.performAction(new DndCommandAction(this,
	    			0,
	    			name,
	    			dndCmd,
					0));
	    }else{
	    	// Only for an activity diagram, a drop point that ActivityDiagramRules.canPlaceAt
	    	// rejects ends the drop before any command runs; the data flow branch has no such
	    	// test.
	    	if(targetDiagram instanceof UActivityDiagram
	    		&& !ActivityDiagramRules.canPlaceAt(getDropPoint(e), (UActivityDiagram)targetDiagram)){
	    		return;
	    	}
	        final CreateSubactivityStateCommand ssCmd = new CreateSubactivityStateCommand();
	        ssCmd.setElements(diagrams);
	        ssCmd.setDiagram(this.diagramView.getDiagram());
	        ssCmd.setLocation(this.getDropPoint(e));
	        String name = "CreateSubactivityState";
	    	this.performAction(new DndCommandAction(this,
	    			0,
	    			name,
	    			ssCmd,
					0));
	    	
	        // As in the data flow branch, diagrams already handled by the subactivity command are
	        // removed so the element command does not create them again.
	        elements.removeAll(diagrams);
	        
	        final CreateActivityDiagramElementDndCommand adCmd = new CreateActivityDiagramElementDndCommand();
	        adCmd.setElements(elements);
	        adCmd.setDiagram(this.diagramView.getDiagram());
	        adCmd.setLocation(this.getDropPoint(e));
	        ssCmd.setLocation(this.getDropPoint(e));
	        name = "CreateActivityDiagramElementDnd";
	    	this.performAction(new DndCommandAction(this,
	    			0,
	    			name,
	    			adCmd,
					0));
	    }
    	
    }
    
    /**
     * 要素群から図のみを抜き出して返す。
     * 
     * @param elements ドロップされた要素群
     * @return 図の集合
     */
    private Set filterDiagrams(final Set elements){
        
        // The input set is left unchanged; each element is cast to UModelElement, so a non-model
        // element throws ClassCastException.
        final Set result = new HashSet();
        for(final Iterator i = elements.iterator(); i.hasNext();){
            final UModelElement element = (UModelElement)i.next();
            if(element instanceof UDiagram){
                result.add(element);
            }
        }
        
    	return result;
    }

    @Override
    protected void moveSwimlanes(final List lanes, final Pnt2d p){
    	// The superclass moves the lanes first; each frame update then returns a lane that
    	// replaces the stored one and is passed back in on the next move.
    	super.moveSwimlanes(lanes, p);
    	this.swimlane = this.updateSwimlaneFrame(this.swimlane, this.dragRect, p);
    	this.lastSwimlane = this.updateSubSwimlaneFrame(this.lastSwimlane, this.dropRect, p);
    }
    
    @Override
    public void dragEnter(final DropTargetDragEvent e){
        // The rectangles join the view on every drag entry, before the superclass handles the
        // event.
        this.viewManager.addFigure(this.dragRect);
        this.viewManager.addFigure(this.dropRect);
        super.dragEnter(e);
    }
    
    @Override
    protected void resetRects(){
        // The rectangles are zeroed here, not removed from the view, before the superclass resets
        // its own state.
        this.dragRect.setBounds(0.0, 0.0, 0.0, 0.0);
        this.dropRect.setBounds(0.0, 0.0, 0.0, 0.0);
        super.resetRects();
    }
}
