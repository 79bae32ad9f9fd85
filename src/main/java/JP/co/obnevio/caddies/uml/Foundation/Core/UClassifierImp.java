/*
 * Keeps a classifier's state in plain fields. Each list is created once, held in a final field and
 * returned itself by its getter, so callers add to and remove from it directly, and every holder
 * of the list sees the change. No getter copies or checks anything, and neither setter updates any
 * other element. The abstract flag starts false and the template signature starts null until they
 * are set.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

/** A classifier; a plain one is a class. */
public class UClassifierImp extends UNamespaceImp implements UClassifier {
    private final List structuralFeatures = new ArrayList();
    private final List behavioralFeatures = new ArrayList();
    private final List associationEnds = new ArrayList();
    private final List typeInv = new ArrayList();
    private final List generalizations = new ArrayList();
    private final List specializations = new ArrayList();
    /**
     * Returned by getTemplateBinding, which UTemplateableElement declares; the other lists answer
     * the getters declared in UClassifier.
     */
    private final List templateBinding = new ArrayList();
    private boolean isAbstract;
    /**
     * Stays null unless setOwnedTemplateSignature is given a signature.
     */
    private UTemplateSignature ownedTemplateSignature;
    private final List classifierInv = new ArrayList();

    @Override
    public List getStructuralFeatures() {
        return structuralFeatures;
    }

    @Override
    public List getBehavioralFeatures() {
        return behavioralFeatures;
    }

    @Override
    public List getAssociationEnds() {
        return associationEnds;
    }

    @Override
    public List getTypeInv() {
        return typeInv;
    }

    @Override
    public List getGeneralizations() {
        return generalizations;
    }

    @Override
    public List getSpecializations() {
        return specializations;
    }

    @Override
    public List getTemplateBinding() {
        return templateBinding;
    }

    @Override
    public boolean isAbstract() {
        return isAbstract;
    }

    @Override
    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }

    @Override
    public UTemplateSignature getOwnedTemplateSignature() {
        return ownedTemplateSignature;
    }

    @Override
    public void setOwnedTemplateSignature(UTemplateSignature signature) {
        ownedTemplateSignature = signature;
    }

    @Override
    public List getClassifierInv() {
        return classifierInv;
    }
}
