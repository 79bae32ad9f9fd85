package JP.co.obnevio.caddies.uml.Foundation.Core;

/** A parameter of a template. */
public class UTemplateParameter extends UModelElementImp {
}
