package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

/** The source of the next relation when it is chosen before the relation mode starts; null when none is. */
public final class RelationSourceHolder {
    private static IJomtPresentation source;

    private RelationSourceHolder() {
    }

    public static IJomtPresentation getSource() {
        return source;
    }
}
