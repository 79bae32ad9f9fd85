/*
 * Walks the tagged values of a presentation's model in the order the model returns them. It
 * collects those whose tag text starts with jude.hyperlink. A presentation without a model yields
 * an empty new list.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.ArrayList;
import java.util.List;

/** The hyperlinks shown as an icon on a presentation: its model's tagged values jude.hyperlink*. */
public final class HyperlinkIconUtil {
    private HyperlinkIconUtil() {
    }

    public static List getHyperlinks(IJomtPresentation presentation) {
        List links = new ArrayList();
        if (presentation.getModel() != null) {
            for (Object tv : presentation.getModel().getTaggedValues()) {
                // This is a prefix test, so a tag of jude.hyperlink followed by any suffix counts,
                // and each such tagged value is its own link.
                if (((UTaggedValue) tv).getTag().body.startsWith("jude.hyperlink")) {
                    links.add(tv);
                }
            }
        }
        return links;
    }
}
