/*
 * Adds a qualifier attribute to an association end inside one store transaction. The end, name and
 * type can be set beforehand through the setters. Otherwise execute takes the end from the single
 * selected association, choosing it by the command's point, and createQualifier fills in a
 * generated name and the int primitive type. Failures abort the transaction and are reported.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import unnamed.BaseCommand;
import unnamed.PresentationHolder;

public class AddQualifierCommand extends BaseCommand {
    
    /**
     * These fields persist: execute stores a looked-up end here and createQualifier stores a
     * defaulted name and type, so a second run on the same command reuses them.
     */
    private UAssociationEnd associationEnd = null;
    private String qualifierName = null;
    private UClassifier qualifierType = null;
    
    /**
     * 指定したモデルに、修飾子を追加する。
     */
    @Override
    public void execute() {
        try {
            // 関連端が未設定の場合、選択されたものを取得する。
            if (associationEnd == null) {
                associationEnd = this.getAssociationEnd();
                if (associationEnd == null) {
                    return;
                }
            }
            
            EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
            try {
                store.beginTransaction();
                this.createQualifier(store);
                store.commitTransaction();
            } catch (BadTransactionException bte) {
                ErrorReporter.showException(bte);
                store.abortTransaction();
            } catch (Exception ex) {
                store.abortTransaction();
                throw ex;
            }
        } catch (Exception ex) {
            ErrorReporter.showException(ex);
        }
    }
    
    /**
     * Public so it can run inside a caller's transaction; execute calls it between begin and
     * commit. The attribute is created with the chosen type and name, made private, and then added
     * as a qualifier of the wrapped end.
     */
    public UAttribute createQualifier(EntityStore store) {
        SimpleAssociationEnd ase = new SimpleAssociationEnd(store, associationEnd);
        SimpleAttribute qualifier = new SimpleAttribute(store);
        
        //修飾子名と修飾子型が指定されていなければ、デフォルトの値を設定する。
        if (qualifierName == null) {
            // Takes the project's counter and then increments it: with attributeNum at 3 the name
            // is "key3" and the counter becomes 4.
            qualifierName = "key" + AppContext.ProjectContext.getCurrentProject().attributeNum++;
        }
        if (qualifierType == null) {
            qualifierType = JUPrimitive.INT;
        }
        
        UAttribute attribute = qualifier.createAttribute(qualifierType, qualifierName);
        qualifier.setVisibility(UVisibilityKind.PRIVATE);
        ase.addQualifier(attribute);
        
        return attribute;
    }
    
    /**
     * Overridable hook; the default reads the current diagram selection.
     */
    protected UAssociationEnd getAssociationEnd() {
        return findSelectedAssociationEnd();
    }
    
    public void setAssociationEnd(UAssociationEnd associationEnd) {
        this.associationEnd = associationEnd;
    }
    
    public void setQualifierName(String qualifierName) {
        this.qualifierName = qualifierName;
    }
    
    public void setQualifierType(UClassifier qualifierType) {
        this.qualifierType = qualifierType;
    }

    /**
     * 選択されたUMLモデル（UAssociationEnd）を取得する。
     * 
     * @return UMLモデル（UAssociationEnd）
     */
    protected UAssociationEnd findSelectedAssociationEnd() {
        DiagramView dv = AppContext.WindowContext.getCurrentDiagramView();
        Object[] models = dv.getSelectedModels();
        // With no selection or several selected models the result is null, and execute ends
        // without a transaction.
        if (models.length != 1) { // TODO 複数選択のとき
            return null;
        }
        IUPresentation pre = ((ElementWrapper) models[0]).getPresentation();
        PresentationHolder holder = dv.getPresentationHolder();
        // getPoint is in view coordinates; the holder converts it to model coordinates to compare
        // with the association's points.
        double x = holder.toModelX(getPoint().x);
        double y = holder.toModelY(getPoint().y);
        Pnt2d pnt = new Pnt2d(x, y);
        if (pre instanceof IAssociationPresentation) {
            IAssociationPresentation presentation = (IAssociationPresentation) pre;
            UAssociation assoc = (UAssociation) presentation.getModel();
            Pnt2d[] outers = presentation.getOuterPoints();
            // Outer points are preferred; all points are used only when no outer points exist.
            if (outers == null) {
                outers = presentation.getAllPoints();
            }
            // JomtUtilities decides from pnt and these points which end of the association is
            // meant.
            return JomtUtilities.getAssociationEnd(assoc, pnt, outers);
        }

        // A selected model that is not an association also yields null.
        return null;
    }

}
