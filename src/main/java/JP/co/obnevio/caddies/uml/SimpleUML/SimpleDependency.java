package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;

/** Edits dependencies. */
public class SimpleDependency extends SimpleModelElement {
    /** A hidden dependency is one the interface notation makes and does not draw; it carries the tag jude.hide_dependency. */
    public static boolean isHideDependency(UDependency dependency) {
        return dependency.getTaggedValue("jude.hide_dependency") != null;
    }
}
