package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/** The classifier kinds that are marked by a stereotype and are no classes: requirement, test case, external entity, data store. */
public final class ClassifierKindUtil {
    private ClassifierKindUtil() {
    }

    public static boolean isFirstSpecialKind(UClassifier c) {
        return ClassifierKinds.isRequirement(c);
    }

    public static boolean isSecondSpecialKind(UClassifier c) {
        return ClassifierKinds.isTestCase(c);
    }

    public static boolean isThirdSpecialKind(UClassifier c) {
        return ClassifierKinds.isExternalEntity(c);
    }

    public static boolean isFourthSpecialKind(UClassifier c) {
        return ClassifierKinds.isDataStore(c);
    }
}
