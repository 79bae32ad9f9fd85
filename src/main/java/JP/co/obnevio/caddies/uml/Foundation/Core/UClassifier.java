package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

public interface UClassifier extends UNamespace, UTemplateableElement, UGeneralizableElement {
    /** The live list of the UAttributes the classifier owns. */
    List getStructuralFeatures();

    /** The live list of the UOperations the classifier owns. */
    List getBehavioralFeatures();

    /** The live list of the UAssociationEnds whose type this is. */
    List getAssociationEnds();

    /** The live list of the UAttributes and UParameters typed by this. */
    List getTypeInv();

    /** The live list of the UGeneralizations whose child this is. */
    List getGeneralizations();

    /** The live list of the UGeneralizations whose parent this is. */
    List getSpecializations();

    boolean isAbstract();

    void setAbstract(boolean isAbstract);

    /** The signature of a template classifier, or null. */
    UTemplateSignature getOwnedTemplateSignature();

    void setOwnedTemplateSignature(UTemplateSignature signature);

    /** The live list of the instances of this classifier. */
    List getClassifierInv();
}
