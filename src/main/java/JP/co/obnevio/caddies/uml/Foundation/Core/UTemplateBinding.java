package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

/** Binds a template's signature with actual arguments into the bound element. */
public class UTemplateBinding extends UElementImp {
    private UTemplateSignature signature;
    private UTemplateableElement boundElement;
    private final List parameterSubstition = new ArrayList();

    public UTemplateSignature getSignature() {
        return signature;
    }

    public void setSignature(UTemplateSignature signature) {
        this.signature = signature;
    }

    public UTemplateableElement getBoundElement() {
        return boundElement;
    }

    public void setBoundElement(UTemplateableElement boundElement) {
        this.boundElement = boundElement;
    }

    /** The live list of UTemplateParameterSubstition, one per argument. */
    public List getParameterSubstition() {
        return parameterSubstition;
    }
}
