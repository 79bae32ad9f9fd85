package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.List;

/** The parameters of a template, each a UClassifier standing for a type parameter. */
public class UTemplateSignature extends UElementImp {
    private UTemplateableElement template;
    private final List parameters = new ArrayList();

    public UTemplateableElement getTemplate() {
        return template;
    }

    public void setTemplate(UTemplateableElement template) {
        this.template = template;
    }

    public List getParameters() {
        return parameters;
    }
}
