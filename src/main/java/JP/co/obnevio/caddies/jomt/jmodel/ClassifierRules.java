package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Rules on classifiers by their names and parents. */
public class ClassifierRules {

    /** Whether the classifier or one of its parents, in the model or in the class library, has one of the names. */
    public static boolean matchesNames(UClassifier classifier, String[] names) {
        return matches(classifier, Arrays.asList(names), new HashSet<>());
    }

    private static boolean matches(Object c, List<String> names, Set<Object> seen) {
        if (!(c instanceof UClassifier) || !seen.add(c)) {
            return false;
        }
        UClassifier cls = (UClassifier) c;
        if (names.contains(cls.getNameString())) {
            return true;
        }
        for (Object g : cls.getGeneralizations()) {
            if (matches(((UGeneralization) g).getParent(), names, seen)) {
                return true;
            }
        }
        for (Object d : cls.getClientDependencys()) {
            for (Object s : ((UDependency) d).getSupplier()) {
                if (matches(s, names, seen)) {
                    return true;
                }
            }
        }
        try {
            return libraryMatches(Class.forName(getQualifiedName(cls), false, ClassifierRules.class.getClassLoader()), names);
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static boolean libraryMatches(Class<?> k, List<String> names) {
        if (k == null) {
            return false;
        }
        if (names.contains(k.getSimpleName()) || libraryMatches(k.getSuperclass(), names)) {
            return true;
        }
        for (Class<?> i : k.getInterfaces()) {
            if (libraryMatches(i, names)) {
                return true;
            }
        }
        return false;
    }

    /** The names of the element and its namespaces below the project model, joined by dots. */
    public static String getQualifiedName(UModelElement e) {
        String name = e.getNameString();
        for (UModelElement ns = e.getNamespace(); ns != null && !(ns instanceof UModel); ns = ns.getNamespace()) {
            name = ns.getNameString() + "." + name;
        }
        return name;
    }

    /** The data-flow kinds (data store, external entity, process) stay out of other diagrams. */
    public static boolean isExcludedClassifier(UClassifier classifier) {
        return ClassifierKinds.isDataStore(classifier) || ClassifierKinds.isExternalEntity(classifier)
            || ClassifierKinds.isProcess(classifier);
    }
}
