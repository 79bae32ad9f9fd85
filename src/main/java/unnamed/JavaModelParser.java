/*
 * Runs a two-pass Java import into a model store. parseFile reads each source with JavaParser and
 * creates or refreshes classifiers, attributes, operations and parameters. It records every new
 * element in order, and every type that still needs resolving together with the scope it was read
 * in. Parent types are queued on ReferenceResolver.parents instead of being linked at once. A
 * caller then walks getModelSize and getElement and calls resolveAt for each index. All state is
 * static, so init must run first to set the store and root and to clear what an earlier import
 * left.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.body.AnnotationMemberDeclaration;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.RecordDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.nodeTypes.NodeWithJavadoc;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.ast.type.TypeParameter;

import java.io.File;
import java.nio.charset.Charset;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Turns Java source files into the classes, attributes, operations and parents of the current
 * project's model. Types are looked up after all files are read (resolveAt, ReferenceResolver).
 */
public class JavaModelParser {
    /**
     * Set by init; classifiers, attributes, operations and template signatures are created in this
     * store.
     */
    static JomtEntityStore store;
    /**
     * The first UModel init finds among the store root's entities; types from files without a
     * package declaration go here.
     */
    static UModel root;
    /**
     * Every classifier, attribute, operation and parameter in creation order; its indexes are the
     * ones getElement and resolveAt take.
     */
    private static final List<UModelElement> elements = new ArrayList<>();
    /** The type read for each attribute and parameter, with where it was read. */
    private static final Map<UModelElement, Object[]> types = new HashMap<>();
    /**
     * Keeps insertion order without duplicates; here entries are only removed, when readType meets
     * a source that defines a classifier already in the set.
     */
    static final Collection<UClassifier> loaded = new LinkedHashSet<>();

    public static void init(JomtEntityStore entityStore) {
        reset();
        store = entityStore;
        // Because reset has just cleared root, the loop stops at the first UModel; if there is
        // none, root stays null.
        for (java.util.Iterator it = store.getRoot().entityIterator(); it.hasNext() && root == null;) {
            Object e = it.next();
            if (e instanceof UModel) {
                root = (UModel) e;
            }
        }
    }

    /**
     * Clears the element list, type records, loaded set and queued parents, and drops root; the
     * store itself is left as it is.
     */
    public static void reset() {
        elements.clear();
        types.clear();
        loaded.clear();
        ReferenceResolver.parents.clear();
        root = null;
    }

    /** Reads one file into the model; a file with syntax errors is reported and left out. */
    public static void parseFile(String filename) throws JavaImportException {
        ParseResult<CompilationUnit> result;
        // The encoding comes from this config key and falls back to UTF-8 when unset; the language
        // level is fixed at Java 17.
        String encoding = AppConfig.getString("file.import_java.encoding.selected");
        try {
            result = new JavaParser(new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17)
                    .setCharacterEncoding(Charset.forName(encoding == null ? "UTF-8" : encoding))).parse(new File(filename));
        } catch (IOException e) {
            // Only a read failure aborts the import; the IOException is wrapped so the caller can
            // stop.
            throw new JavaImportException(e);
        }
        // Parse problems, or a missing unit, are reported with the file name and the first
        // problem's verbose message (empty when there is none), and the file adds nothing.
        if (!result.isSuccessful() || result.getResult().isEmpty()) {
            ErrorReporter.showErrorMessage("app", "tell_java_parse_error.message",
                    new Object[]{filename, result.getProblems().isEmpty() ? "" : result.getProblem(0).getVerboseMessage()});
            return;
        }
        CompilationUnit cu = result.getResult().get();
        // Types go into the model root unless a package is declared; then they go into the
        // namespace packageOf gives for the dotted package name.
        UNamespace pkg = root;
        if (cu.getPackageDeclaration().isPresent()) {
            pkg = ReferenceResolver.packageOf(cu.getPackageDeclaration().get().getNameAsString(), true);
        }
        for (TypeDeclaration<?> td : cu.getTypes()) {
            // Each top-level type gets a scope made of its package and this file's imports, with
            // no owner yet.
            readType(td, pkg, new ReferenceResolver.Scope(pkg, cu.getImports(), null));
        }
    }

    /**
     * Creates or refreshes the classifier for td in ns and fills it from the declaration; nested
     * types recurse with this classifier as their namespace.
     */
    private static void readType(TypeDeclaration<?> td, UNamespace ns, ReferenceResolver.Scope outer) {
        UClassifier cls = ReferenceResolver.find(ns, td.getNameAsString());
        SimpleClassifier sc;
        // A classifier found by name is reused: its features and parents are removed so this file
        // writes them again, and it leaves the loaded set because a source now defines it.
        if (cls == null) {
            sc = new SimpleClassifier(store);
            cls = sc.createClassifier(ns, td.getNameAsString());
        } else {
            sc = new SimpleClassifier(store, cls);
            sc.removeFeaturesAndParents();
            loaded.remove(cls);
        }
        elements.add(cls);
        cls.setDefinition(definition(td));
        cls.setAbstract(td.hasModifier(Modifier.Keyword.ABSTRACT));
        // Enums, annotations, records and interfaces get a stereotype, and a plain class gets
        // none; the cast assumes any other declaration is a class or interface.
        String stereotype = td instanceof EnumDeclaration ? "enum" : td.isAnnotationDeclaration() ? "annotation"
                : td instanceof RecordDeclaration ? "record"
                : ((ClassOrInterfaceDeclaration) td).isInterface() ? "interface" : null;
        // A reused classifier whose stereotype string already equals this one does not get it a
        // second time.
        if (stereotype != null && !stereotype.equals(cls.getStereotypeString())) {
            sc.addStereotype(stereotype);
        }
        // Members and parents resolve names with this classifier as owner, keeping the file's
        // package and imports.
        ReferenceResolver.Scope scope = new ReferenceResolver.Scope(outer.pkg, outer.imports, cls);
        List<? extends Type> params = td instanceof ClassOrInterfaceDeclaration
                ? ((ClassOrInterfaceDeclaration) td).getTypeParameters()
                : td instanceof RecordDeclaration ? ((RecordDeclaration) td).getTypeParameters() : List.of();
        // A signature is made only when the classifier has none, listing the type parameters by
        // name; a reused classifier keeps the signature it has.
        if (!params.isEmpty() && cls.getOwnedTemplateSignature() == null) {
            UTemplateSignature sig = new UTemplateSignature();
            sig.setTemplate(cls);
            store.add(sig);
            for (Type p : params) {
                sig.getParameters().add(ReferenceResolver.typeParameter(((TypeParameter) p).getNameAsString()));
            }
            cls.setOwnedTemplateSignature(sig);
        }
        if (td instanceof ClassOrInterfaceDeclaration) {
            ClassOrInterfaceDeclaration cd = (ClassOrInterfaceDeclaration) td;
            // Parents are only queued as arrays of classifier, type, scope and an implements flag;
            // linking waits so that a parent declared in a later file can still be found.
            for (ClassOrInterfaceType t : cd.getExtendedTypes()) {
                ReferenceResolver.parents.add(new Object[]{cls, t, scope, false});
            }
            for (ClassOrInterfaceType t : cd.getImplementedTypes()) {
                ReferenceResolver.parents.add(new Object[]{cls, t, scope, true});
            }
        } else if (td instanceof EnumDeclaration || td instanceof RecordDeclaration) {
            for (ClassOrInterfaceType t : td instanceof EnumDeclaration ? ((EnumDeclaration) td).getImplementedTypes()
                    : ((RecordDeclaration) td).getImplementedTypes()) {
                ReferenceResolver.parents.add(new Object[]{cls, t, scope, true});
            }
        }
        // Members of interfaces and annotations count as public, and their fields as static and
        // unchangeable.
        boolean inInterface = "interface".equals(stereotype) || "annotation".equals(stereotype);
        if (td instanceof EnumDeclaration) {
            // Each enum constant becomes a static, unchangeable attribute typed by the enum
            // itself, so it records no type for resolveAt.
            for (EnumConstantDeclaration c : ((EnumDeclaration) td).getEntries()) {
                UAttribute a = addAttribute(cls, c.getNameAsString(), null, scope, definition(c));
                a.setOwnerScope("classifier");
                a.setChangeable(false);
                new SimpleAttribute(store, a).setType(cls);
            }
        }
        if (td instanceof RecordDeclaration) {
            // Record components become private, unchangeable attributes with an empty definition;
            // their types are resolved later.
            for (Parameter p : ((RecordDeclaration) td).getParameters()) {
                UAttribute a = addAttribute(cls, p.getNameAsString(), p.getType(), scope, "");
                a.setVisibility(UVisibilityKind.PRIVATE);
                a.setChangeable(false);
            }
        }
        // Members other than types, fields, callables and annotation members, such as initializer
        // blocks, are skipped.
        for (BodyDeclaration<?> member : td.getMembers()) {
            if (member instanceof TypeDeclaration) {
                readType((TypeDeclaration<?>) member, cls, scope);
            } else if (member instanceof FieldDeclaration) {
                FieldDeclaration f = (FieldDeclaration) member;
                // Each variable becomes its own attribute sharing the declaration's modifiers and
                // javadoc; "int a = 1, b;" gives a with initial value "1" and b with an empty one.
                for (VariableDeclarator v : f.getVariables()) {
                    UAttribute a = addAttribute(cls, v.getNameAsString(), v.getType(), scope, definition(f));
                    a.setVisibility(visibility(f, inInterface));
                    a.setOwnerScope(f.isStatic() || inInterface ? "classifier" : "instance");
                    a.setChangeable(!f.isFinal() && !inInterface);
                    a.setInitialValue(new UExpression(v.getInitializer().map(Object::toString).orElse("")));
                }
            } else if (member instanceof CallableDeclaration || member instanceof AnnotationMemberDeclaration) {
                addOperation(cls, member, inInterface || member instanceof AnnotationMemberDeclaration, scope);
            }
        }
    }

    /**
     * Creates the attribute under owner and records its type with the scope for resolveAt; a null
     * type, as for enum constants, is not recorded, and an array type sets multiplicity "*".
     */
    private static UAttribute addAttribute(UClassifier owner, String name, Type type, ReferenceResolver.Scope scope,
            String definition) {
        SimpleAttribute sa = new SimpleAttribute(store);
        UAttribute a = sa.createAttribute(null, name);
        sa.setOwner(owner);
        a.setDefinition(definition);
        if (type != null) {
            if (type.isArrayType()) {
                a.setMultiplicity(new UMultiplicity("*"));
            }
            types.put(a, new Object[]{type, scope});
        }
        elements.add(a);
        return a;
    }

    /** An operation with its parameters; a method's type parameters stand for their first bound. */
    private static void addOperation(UClassifier owner, BodyDeclaration<?> m, boolean inInterface,
            ReferenceResolver.Scope scope) {
        SimpleOperation so = new SimpleOperation(store);
        // Constructors also become operations, but with no return parameter.
        UOperation op = so.createOperation(owner, ((NodeWithSimpleName<?>) m).getNameAsString());
        NodeWithModifiers<?> mods = (NodeWithModifiers<?>) m;
        op.setVisibility(visibility(mods, inInterface));
        // Unlike fields, an operation in an interface is not made static.
        op.setOwnerScope(mods.hasModifier(Modifier.Keyword.STATIC) ? "classifier" : "instance");
        op.setAbstract(mods.hasModifier(Modifier.Keyword.ABSTRACT));
        op.setDefinition(definition(m));
        elements.add(op);
        // Annotation members have a type but no parameters; methods set their type below, and
        // constructors keep null.
        Type returnType = m instanceof AnnotationMemberDeclaration ? ((AnnotationMemberDeclaration) m).getType() : null;
        if (m instanceof CallableDeclaration) {
            CallableDeclaration<?> c = (CallableDeclaration<?>) m;
            if (!c.getTypeParameters().isEmpty()) {
                // A separate Scope with the same package, imports and owner holds this method's
                // type parameters; each maps to its first bound or to null, so <T extends Number>
                // maps T to Number.
                scope = new ReferenceResolver.Scope(scope.pkg, scope.imports, scope.owner);
                for (TypeParameter tp : c.getTypeParameters()) {
                    scope.erased.put(tp.getNameAsString(), tp.getTypeBound().isEmpty() ? null : tp.getTypeBound().get(0));
                }
            }
            for (Parameter p : c.getParameters()) {
                // Varargs parameters get multiplicity "*", like arrays.
                addParameter(so, p.getNameAsString(), UParameterDirectionKind.IN, p.getType(), scope, p.isVarArgs());
            }
            if (m instanceof MethodDeclaration) {
                returnType = ((MethodDeclaration) m).getType();
            }
        }
        if (returnType != null) {
            // The return type becomes an unnamed RETURN parameter after the in-parameters; a void
            // type is recorded too and left to the lookup.
            addParameter(so, "", UParameterDirectionKind.RETURN, returnType, scope, false);
        }
    }

    private static void addParameter(SimpleOperation so, String name, UParameterDirectionKind kind, Type type,
            ReferenceResolver.Scope scope, boolean many) {
        // Every parameter, the return one included, goes into types and elements, so resolveAt
        // reaches it.
        UParameter p = so.addParameter(name, kind);
        if (many || type.isArrayType()) {
            p.setMultiplicity(new UMultiplicity("*"));
        }
        types.put(p, new Object[]{type, scope});
        elements.add(p);
    }

    /**
     * Public wins, and interface members count as public with no modifier; otherwise protected,
     * then private, and no modifier means package.
     */
    private static UVisibilityKind visibility(NodeWithModifiers<?> m, boolean inInterface) {
        if (m.hasModifier(Modifier.Keyword.PUBLIC) || inInterface) {
            return UVisibilityKind.PUBLIC;
        }
        if (m.hasModifier(Modifier.Keyword.PROTECTED)) {
            return UVisibilityKind.PROTECTED;
        }
        return m.hasModifier(Modifier.Keyword.PRIVATE) ? UVisibilityKind.PRIVATE : UVisibilityKind.PACKAGE;
    }

    /**
     * The trimmed main description of the node's javadoc, without block tags; empty when the node
     * cannot carry javadoc or has none.
     */
    private static String definition(Object node) {
        if (node instanceof NodeWithJavadoc) {
            return ((NodeWithJavadoc<?>) node).getJavadoc().map(j -> j.getDescription().toText().trim()).orElse("");
        }
        return "";
    }

    /**
     * Counts the elements created since the last reset; valid indexes for getElement and resolveAt
     * run from 0 to one below this.
     */
    public static int getModelSize() {
        return elements.size();
    }

    public static UModelElement getElement(int index) {
        return elements.get(index);
    }

    /** Gives the attribute or parameter at index the classifier its type names. */
    public static void resolveAt(int index) {
        UModelElement e = elements.get(index);
        Object[] ref = types.get(e);
        // Classifiers, operations and enum constants have no type record and are skipped.
        if (ref == null) {
            return;
        }
        // The saved scope is used, so nested classes and method type parameters are seen as they
        // were when the type was read.
        UClassifier cls = ReferenceResolver.lookup((Type) ref[0], (ReferenceResolver.Scope) ref[1]);
        if (e instanceof UAttribute) {
            // Attributes are typed through SimpleAttribute; anything else with a record is a
            // parameter and is typed through SimpleOperation.
            new SimpleAttribute(store, (UAttribute) e).setType(cls);
        } else {
            SimpleOperation.setParameterType((UParameter) e, cls);
        }
    }

    /** The classifiers made for types that no source read defines. */
    public static Collection getLoadedClassifiers() {
        // Returns the set itself, so a later reset or init empties what the caller holds.
        return loaded;
    }
}
