/*
 * Maps javaparser types to UML classifiers in JavaModelParser's store, making missing packages,
 * classifiers and template bindings as it goes, and adding the classifiers that load and bind make
 * to JavaModelParser.loaded. lookup takes a type and a Scope. named splits a dotted name: simple
 * looks up its first segment in Java's order, and qualified and member go through the rest, each
 * calling load where nothing is found. A generic use becomes a bound classifier through bind.
 * resolve later works through the queued parents entries, looks each parent up in its entry's
 * Scope and links the child to it.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRules;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.ast.type.WildcardType;

import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the classifier a Java type names, as the compiler would: type parameters, enclosing and
 * nested types, imports, the same package, java.lang. A type the model lacks is made ("loaded").
 */
public class ReferenceResolver {
    /** Each parent clause read: child, type, scope, and whether it is an implements clause. */
    static final List<Object[]> parents = new ArrayList<>();

    /** Where a type is named: the file's package and imports, the enclosing classifier. */
    static class Scope {
        final UNamespace pkg;
        final NodeList<ImportDeclaration> imports;
        final UClassifier owner;
        /** A method's type parameters, each standing for its first bound (null: Object). */
        final Map<String, ClassOrInterfaceType> erased = new HashMap<>();

        Scope(UNamespace pkg, NodeList<ImportDeclaration> imports, UClassifier owner) {
            this.pkg = pkg;
            this.imports = imports;
            this.owner = owner;
        }
    }

    /** Links each read classifier to its parents: generalizations, and realizations of interfaces. */
    public static void resolve() {
        for (Object[] p : parents) {
            UClassifier parent = lookup((Type) p[1], (Scope) p[2]);
            SimpleClassifier child = new SimpleClassifier(JavaModelParser.store, (UClassifier) p[0]);
            if ((Boolean) p[3]) {
                // A parent in loaded that has no stereotype yet is marked an interface, since an
                // implements clause names it.
                if (JavaModelParser.loaded.contains(parent) && parent.getStereotypes().isEmpty()) {
                    new SimpleClassifier(JavaModelParser.store, parent).addStereotype("interface");
                }
                child.addRealization(parent);
            } else {
                child.addGeneralization(parent);
            }
        }
        // Emptied so that a later call does not link the same clauses twice.
        parents.clear();
    }

    static UClassifier lookup(Type t, Scope s) {
        // int, void and the like map by their source text.
        if (t.isPrimitiveType() || t.isVoidType()) {
            return JUPrimitive.get(t.asString());
        }
        if (t.isArrayType()) {
            // The dimensions are dropped: int[][] resolves as int.
            return lookup(t.asArrayType().getComponentType(), s);
        }
        if (t.isWildcardType()) {
            WildcardType w = t.asWildcardType();
            // ? extends Number gives Number, ? super Integer gives Integer, and a bare ? gives
            // Object.
            Type bound = w.getExtendedType().isPresent() ? w.getExtendedType().get() : w.getSuperType().orElse(null);
            return bound == null ? qualified("java.lang.Object") : lookup(bound, s);
        }
        if (!t.isClassOrInterfaceType()) {
            return qualified("java.lang.Object");
        }
        ClassOrInterfaceType c = t.asClassOrInterfaceType();
        String name = c.getNameWithScope();
        // A method type parameter is replaced by its first bound's name. Because named, not
        // lookup, is used, the bound's own type arguments are dropped.
        if (s.erased.containsKey(name)) {
            ClassOrInterfaceType bound = s.erased.get(name);
            return bound == null ? qualified("java.lang.Object") : named(bound.getNameWithScope(), s);
        }
        UClassifier base = named(name, s);
        // A raw type, or a diamond with an empty argument list, resolves to the base itself.
        if (c.getTypeArguments().isEmpty() || c.getTypeArguments().get().isEmpty()) {
            return base;
        }
        List<UClassifier> actuals = new ArrayList<>();
        for (Type a : c.getTypeArguments().get()) {
            actuals.add(lookup(a, s));
        }
        // Example: Map<String, List<Integer>> resolves its arguments first, binding List<Integer>,
        // then binds Map with String and that.
        return bind(base, actuals);
    }

    private static UClassifier named(String name, Scope s) {
        // Example: Outer.Inner looks up Outer by the scope rules without making it, then finds
        // Inner as its member. If Outer is not found, the whole name is read as qualified.
        String[] seg = name.split("\\.");
        // Only a one-segment name may be made in the file's package. A dotted name whose first
        // segment is not found is taken as qualified.
        UClassifier c = simple(seg[0], s, seg.length == 1);
        if (c == null) {
            return qualified(name);
        }
        for (int i = 1; i < seg.length; i++) {
            c = member(c, seg[i]);
        }
        return c;
    }

    /** A simple name; with create, one nothing else defines is made in the file's package. */
    private static UClassifier simple(String name, Scope s, boolean create) {
        // Walks the owner and its enclosing classifiers outward, checking their type parameters,
        // their own names, then types nested directly in them, so the innermost match wins.
        for (UNamespace o = s.owner; o instanceof UClassifier; o = o.getNamespace()) {
            UTemplateSignature sig = ((UClassifier) o).getOwnedTemplateSignature();
            for (Object p : sig == null ? List.of() : sig.getParameters()) {
                if (((UClassifier) p).getNameString().equals(name)) {
                    return (UClassifier) p;
                }
            }
            if (o.getNameString().equals(name)) {
                return (UClassifier) o;
            }
            UClassifier nested = find(o, name);
            if (nested != null) {
                return nested;
            }
        }
        for (ImportDeclaration i : s.imports) {
            // Single-type imports match on their last segment: import java.util.List resolves
            // List.
            if (!i.isAsterisk() && !i.isStatic() && i.getName().getIdentifier().equals(name)) {
                return qualified(i.getNameAsString());
            }
        }
        UClassifier c = find(s.pkg, name);
        if (c != null) {
            return c;
        }
        for (ImportDeclaration i : s.imports) {
            String q = i.getNameAsString() + "." + name;
            // An on-demand import counts only if the library has the class, or the imported
            // package is already in the model and holds the name. The package is never made here.
            UNamespace p = i.isAsterisk() && !i.isStatic() ? packageOf(i.getNameAsString(), false) : null;
            if (i.isAsterisk() && !i.isStatic() && (libraryClass(q) != null || p != null && find(p, name) != null)) {
                return qualified(q);
            }
        }
        if (libraryClass("java.lang." + name) != null) {
            return qualified("java.lang." + name);
        }
        // Without create, null tells named to read the name as qualified.
        return create ? load(s.pkg, name, null) : null;
    }

    /** A qualified name: the segments up to the first capitalized one name packages. */
    private static UClassifier qualified(String name) {
        String[] seg = name.split("\\.");
        int first = 0;
        // Stops at the first capitalized segment, but always leaves at least the last segment as
        // the class.
        while (first < seg.length - 1 && !Character.isUpperCase(seg[first].charAt(0))) {
            first++;
        }
        // Example: java.util.Map.Entry finds or makes package java.util, finds or loads Map as
        // java.util.Map, then Entry as its member. A lowercase foo.bar yields package foo and
        // class bar.
        UNamespace ns = packageOf(String.join(".", Arrays.copyOf(seg, first)), true);
        UClassifier c = find(ns, seg[first]);
        if (c == null) {
            c = load(ns, seg[first], String.join(".", Arrays.copyOf(seg, first + 1)));
        }
        for (int i = first + 1; i < seg.length; i++) {
            c = member(c, seg[i]);
        }
        return c;
    }

    private static UClassifier member(UClassifier owner, String name) {
        UClassifier c = find(owner, name);
        // The member's qualified name is passed on to libraryClass, which also tries the
        // nested-class forms with $.
        return c != null ? c : load(owner, name, ClassifierRules.getQualifiedName(owner) + "." + name);
    }

    /** Makes a classifier for a type no source defines; a library interface gets that stereotype. */
    private static UClassifier load(UNamespace ns, String name, String qualifiedName) {
        SimpleClassifier sc = new SimpleClassifier(JavaModelParser.store);
        UClassifier c = sc.createClassifier(ns, name);
        Class<?> k = qualifiedName == null ? null : libraryClass(qualifiedName);
        if (k != null && k.isInterface()) {
            sc.addStereotype("interface");
        }
        // Recorded as made, which resolve checks before letting an implements clause mark it an
        // interface.
        JavaModelParser.loaded.add(c);
        return c;
    }

    /** The bound classifier base<actuals>, made once per base and actuals. */
    private static UClassifier bind(UClassifier base, List<UClassifier> actuals) {
        // Example: base Map with String and Integer is named Map<String,Integer> and placed beside
        // base in its namespace.
        StringBuilder name = new StringBuilder(base.getNameString()).append('<');
        for (UClassifier a : actuals) {
            name.append(a == actuals.get(0) ? "" : ",").append(a.getNameString());
        }
        name.append('>');
        // A bound classifier with the same name and the same actuals, in the same order, is
        // reused.
        for (Object o : base.getNamespace().getOwnedElements()) {
            if (o instanceof UClassifier && ((UClassifier) o).getNameString().equals(name.toString())
                    && actualsOf((UClassifier) o).equals(actuals)) {
                return (UClassifier) o;
            }
        }
        EntityStore store = JavaModelParser.store;
        UTemplateSignature sig = base.getOwnedTemplateSignature();
        // The base gets a signature only once, sized by the argument count of its first binding;
        // later bindings reuse it.
        if (sig == null) {
            sig = new UTemplateSignature();
            sig.setTemplate(base);
            store.add(sig);
            Class<?> k = libraryClass(ClassifierRules.getQualifiedName(base));
            TypeVariable<?>[] vars = k == null ? new TypeVariable<?>[0] : k.getTypeParameters();
            for (int i = 0; i < actuals.size(); i++) {
                // Names come from the library class's type parameters, so Map gives K and V; past
                // those, or with no library class, they are T1, T2 and so on.
                sig.getParameters().add(typeParameter(i < vars.length ? vars[i].getName() : "T" + (i + 1)));
            }
            EntityStore.prepareChange(base);
            base.setOwnedTemplateSignature(sig);
        }
        UClassifier bound = new SimpleClassifier(store).createClassifier(base.getNamespace(), name.toString());
        JavaModelParser.loaded.add(bound);
        UTemplateBinding tb = new UTemplateBinding();
        tb.setSignature(sig);
        tb.setBoundElement(bound);
        store.add(tb);
        bound.getTemplateBinding().add(tb);
        for (UClassifier a : actuals) {
            UTemplateParameterSubstition sub = new UTemplateParameterSubstition();
            sub.getActual().add(a);
            store.add(sub);
            tb.getParameterSubstition().add(sub);
        }
        return bound;
    }

    private static List<Object> actualsOf(UClassifier bound) {
        List<Object> actuals = new ArrayList<>();
        for (Object tb : bound.getTemplateBinding()) {
            for (Object sub : ((UTemplateBinding) tb).getParameterSubstition()) {
                actuals.addAll(((UTemplateParameterSubstition) sub).getActual());
            }
        }
        return actuals;
    }

    static UClassifier typeParameter(String name) {
        UClassifier p = new UClassifierImp();
        p.setNameString(name);
        JavaModelParser.store.add(p);
        return p;
    }

    /** The class of the library with this name (a nested one with dots too), or null. */
    private static Class<?> libraryClass(String name) {
        while (true) {
            try {
                // false: the class is not initialized, so no static initializer runs.
                return Class.forName(name, false, ReferenceResolver.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                int dot = name.lastIndexOf('.');
                if (dot < 0) {
                    return null;
                }
                // On each failure the last dot becomes $: a.b.C.D is tried as a.b.C$D, then
                // a.b$C$D, then a$b$C$D, and once no dot is left the result is null.
                name = name.substring(0, dot) + "$" + name.substring(dot + 1);
            }
        }
    }

    /** The package of this dotted name under the project model, made where missing with create, else null; "" is the model. */
    static UNamespace packageOf(String dotted, boolean create) {
        UNamespace ns = JavaModelParser.root;
        for (String name : dotted.isEmpty() ? new String[0] : dotted.split("\\.")) {
            UNamespace next = null;
            for (Object o : ns.getOwnedElements()) {
                if (o instanceof UPackage && ((UNamespace) o).getNameString().equals(name)) {
                    // There is no break, so if two packages share a name the last one is used.
                    next = (UNamespace) o;
                }
            }
            if (next == null && !create) {
                return null;
            }
            // With create, each missing segment is made under the one before it, so a.b.c can make
            // three packages.
            ns = next != null ? next : new SimplePackage(JavaModelParser.store).createPackage(ns, name);
        }
        return ns;
    }

    /** The classifier named name directly in ns, or null. */
    static UClassifier find(UNamespace ns, String name) {
        for (Object o : ns.getOwnedElements()) {
            // The first classifier with that name wins; packages and other elements are skipped.
            if (o instanceof UClassifier && ((UClassifier) o).getNameString().equals(name)) {
                return (UClassifier) o;
            }
        }
        return null;
    }
}
