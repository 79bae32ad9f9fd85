/*
 * Handles drops and mouse presses on an ER diagram. Classes dropped onto an entity's body become
 * attributes of that entity. They are marked as primary keys when the entity shows only keys, or
 * when the drop lands in its key area. Elements dropped on empty space become new entities at the
 * drop point. Topics dropped onto an entity are converted to its attributes; topics dropped on
 * empty space are first chosen in a dialog and become entities named by their labels. Every change
 * runs as a command through the shared invoker. Between press and release, two fields keep the
 * pressed attribute and its entity so that release can highlight its key chains.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ConvertTopicesToERAttributesCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERAttributesCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateEREntitiesCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRules;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.TextMeasure;
import JP.co.obnevio.caddies.jomt.jview.TopicChooserDialog;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import unnamed.CommandInvoker;
import unnamed.ComponentWrapper;
import unnamed.DiagramElement;

public class ERDiagramDnDMode extends DiagramDnDMode {
    /**
     * Holds the attribute under the last press inside a selected entity, or null. mouseReleased
     * reads it.
     */
    private ERAttribute pressedKey;
    /**
     * Holds the selected presentation in which pressedKey was found. It is left unchanged when no
     * attribute is pressed.
     */
    private IUPresentation keyOwner;

    @Override
    protected void dropOnEntity(DropTargetDropEvent dtde, Set classes) {
        // Drops onto anything other than an entity, or onto an entity outside its body rectangle,
        // are ignored here.
        if (!( targetPresentation instanceof IEREntityPresentation )
                || !isInEntityBody( getDropPoint( dtde ) )) return;

        CreateERAttributesCommand command = new CreateERAttributesCommand();
            command.setArgumentString( getPrimaryKeyArgument( dtde ));
        command.setEntity( (EREntity )targetPresentation.getModel() );
            command.setClasses( classes );
            CommandInvoker.getInstance().execute( command );
    }
    
    /**
     * Returns "pk" for any drop on an entity that shows only primary keys. It also returns "pk"
     * for a drop inside the key area of an entity showing attributes. Otherwise it returns the
     * empty argument.
     */
    private String getPrimaryKeyArgument( DropTargetDropEvent dtde ) {
        IEREntityPresentation entity = ( IEREntityPresentation )targetPresentation;
        if( entity.isPrimaryKeyLevel() ){
            return "pk";
        }
        if( entity.isAttributeLevel() && isInPrimaryKeyArea( getDropPoint( dtde ) ) ){
            return "pk";
        }
        return "";
    }

    private boolean isInEntityBody( Pnt2d p ) {
        IEREntityPresentation pre = ( IEREntityPresentation )targetPresentation;
        // The body rectangle spans the entity's full width and runs from the body's top for the
        // body height.
        Rectangle2d bodyRect = new Rectangle2d(
                pre.getLocation().x,
                pre.getBodyLocationY(),
                pre.getWidth(),
                pre.getBodyHeight()
                );
        return bodyRect.contains( p.x, p.y );
    }
    
    /**
     * Only the vertical position is tested. The area starts at the entity top plus 4 plus the
     * label height, and extends for the computed height. Example: top 100, label height 20 and no
     * keys give an area from y 124 to 132, both ends included.
     */
    private boolean isInPrimaryKeyArea( Pnt2d p ) 
    {
        IEREntityPresentation entity = ( IEREntityPresentation )targetPresentation;
        EREntity model = ( EREntity )entity.getModel();
        double height = 0;
        
        int pkCount = model.getPrimaryKeys().size();
        
        // primary key rows plus their margin
        height = pkCount==0?
                8.0:
                pkCount* getAttributeTextWidth( entity ) + 8.0;
        
        double y = entity.getLocation().y + (4.0 + entity.getLabelHeight());
        
        if( p.y < y || p.y > y+height ) return false;
        
        return true;
    }

    @Override
    protected void dropOnNonEntity(DropTargetDropEvent dtde, Set cs) {
        // Entities are handled by dropOnEntity, so the parent's non-entity handling is skipped for
        // them.
        if( targetPresentation instanceof IEREntityPresentation ) return;
        super.dropOnNonEntity( dtde, cs );
    }

    @Override
    protected void acceptPresentation( IRectPresentation presentation ) {
        // Only entities get a drop area. For anything else the drop area is collapsed to an empty
        // rectangle at the origin.
        if( presentation instanceof IEREntityPresentation )
                super.acceptPresentation( presentation );
            else dropArea.setRect( 0.0, 0.0, 0.0, 0.0 );
    }

    @Override
    protected boolean canAcceptObject( Object o ) {
        // Accepts classifiers of an accepted kind, entities, and other classifiers that pass
        // isDroppableClassifier. Everything else is refused.
        if( o instanceof UClassifier && ClassifierKinds.isAcceptedKind( ( UClassifier )o ) )
            return true;
        else if( o instanceof EREntity ) return true;
        else if( o instanceof UClassifier ) {
                if( isDroppableClassifier( ( UClassifier )o ) ) return true;
            else return false;
        } else return false;
    }

    @Override
    protected void dropTopics( DropTargetDropEvent dtde, List topics ) {
        // With no target under the drop, a dialog lists the topics, and the topics chosen in it
        // are then placed at the drop point.
        if( targetPresentation == null ) {
            JFrame frame = ( JFrame )( ( ComponentWrapper )AppContext.WindowContext.getMainWindow().getComponent() ).getFrame();
            TopicChooserDialog dialog = new TopicChooserDialog( frame, topics );
            dialog.setLocationRelativeTo( frame );
            dialog.setVisible( true );
            dropChosenTopics( getDropPoint( dtde ), dialog );
        }
        else if( targetPresentation instanceof IEREntityPresentation ) {
            // Topics dropped on an entity become its attributes, using the same primary-key rule
            // as class drops. The command is also given the diagram.
            ConvertTopicesToERAttributesCommand command = new ConvertTopicesToERAttributesCommand();
            command.setArgumentString( getPrimaryKeyArgument( dtde ));
            command.setEntity( (EREntity )targetPresentation.getModel() );
            command.setTopics( topics );
            command.setDiagram( ( UERDiagram )diagramView.getDiagram() );
            CommandInvoker.getInstance().execute( command );
        }
    }

    /**
     * Nodes, use cases, components and subsystems are refused outright. After that, the kind
     * checks and the classifier rules can each refuse.
     */
    private boolean isDroppableClassifier( UClassifier cls ) {
        if( cls instanceof UNode || cls instanceof UUseCase
                || cls instanceof UComponent || cls instanceof USubsystem )
            return false;

        if( ClassifierKinds.isRejectedKind( cls ) ) return false;
        if( ClassifierKinds.isRejectedForDrop( cls ) || ClassifierKinds.isRejectedForEntity( cls ) ) return false;

        if( ClassifierRules.isExcludedClassifier( cls ) ) return false;
        return true;
    }

    /** Dropped on empty space: entities for the classes, and the dropped entities, from the drop point. */
    @Override
    protected void dropElements( DropTargetDropEvent dtde, Set elements ) {
        createEntities( getDropPoint( dtde ), elements );
    }

    /** The topics chosen in the dialog become entities named with their texts. */
    @Override
    protected void dropChosenTopics( Pnt2d point, TopicChooserDialog dialog ) {
        List names = new ArrayList();
        for( Object topic : dialog.getChosenTopics() ) names.add( ( ( IMMTopicPresentation )topic ).getLabel() );
        // Nothing is created when no topic was chosen.
        if( !names.isEmpty() ) createEntities( point, names );
    }

    private void createEntities( Pnt2d point, Collection elements ) {
        CreateEREntitiesCommand command = new CreateEREntitiesCommand();
        command.setDiagram( diagramView.getDiagram() );
        command.setLocation( point );
        command.setElements( elements );
        CommandInvoker.getInstance().execute( command );
    }

    /** Remembers the attribute row pressed on, to highlight its key chains once the selection is made. */
    @Override
    public void mousePressed( MouseEvent e ) {
        Pnt2d p = toModelPoint( e );
        // The selection is checked after super.mousePressed has handled the press, so a press that
        // selects an entity can find its attribute at once.
        super.mousePressed( e );
        pressedKey = null;
        // When several selected entities contain the point, the last one iterated wins.
        for( IUPresentation s : diagramView.getSelectedPresentations() ) {
            if( s instanceof EREntityPresentation && ( ( EREntityPresentation )s ).getRect().contains( p.x, p.y ) ) {
                pressedKey = ( ( EREntityPresentation )s ).getAttributeAt( p.y );
                keyOwner = s;
            }
        }
    }

    /** Highlights the foreign-key chains of the attribute pressed on, when the view asks for it. */
    @Override
    public void mouseReleased( MouseEvent e ) {
        super.mouseReleased( e );
        // Highlighting happens only when the view property is Boolean TRUE, so an absent property
        // leaves it off.
        if( !Boolean.TRUE.equals( diagramView.getProperty( "er_attribute_highlight" ) ) ) return;
        keyHighlighter.setDiagram( hitTester );
        // Passes an empty array when no attribute was pressed. Otherwise it passes one element
        // wrapping the entity and its attribute.
        keyHighlighter.highlight( pressedKey == null ? new DiagramElement[0]
                : new DiagramElement[] { new DiagramElement( new ElementWrapper( keyOwner, pressedKey, null ) ) } );
        hitTester.repaintCanvas();
    }

    /**
     * Measures the drawing string of the first attribute info in the entity's font, so at least
     * one attribute info is needed.
     */
    private double getAttributeTextWidth( IEREntityPresentation entity ) {
        List infos = entity.getAttributeInfos();
        String str = entity.getDummyDrawingAttrStr( (String[] )infos.get( 0 ));
        return TextMeasure.measureText( entity.getFont(), str );
    }

}
