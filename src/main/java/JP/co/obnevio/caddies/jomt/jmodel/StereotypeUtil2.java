package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Keeps the presentations of an element in step with its stereotypes. */
public final class StereotypeUtil2 {
    private StereotypeUtil2() {
    }

    /** After the main stereotype changed: a presentation drawn as a stereotype icon that the new one has none for becomes a box. */
    public static void updateMainStereotype(UModelElement element) {
        if (StereotypeUtil.canBeIcon(element)) {
            return;
        }
        for (Object p : element.getPresentations()) {
            if (p instanceof IJomtPresentation && ((IJomtPresentation) p).getNotationType() == 1) {
                ((IJomtPresentation) p).setNotationType(0);
            }
        }
    }
}
