/*
 * Turns one top-level classifier into a C++ header and source pair. render writes the class body
 * first and the out-of-class definitions second, and each model class that typeName meets on the
 * way is collected in referenced. Only then is the header assembled: guard, standard includes,
 * parent includes, forward declarations of the rest, and the body inside the package namespaces.
 * writeClass and writeDefinitions both recurse into nested classifiers, so an inner class is
 * declared inside its owner and defined with the owner's scope prefix.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes each classifier as Name.h, the declaration in namespaces of its packages, and Name.cpp,
 * the definitions. Classes of the model are held by pointer and declared ahead; parents are included.
 */
public class CPlusExportTool extends ExportTool {
    public static final String ENCODING_KEY = "file.export_c_plus.encoding";
    /**
     * Names with a fixed C++ spelling; typeName checks these before anything else, so a model
     * class named String still becomes std::string.
     */
    private static final Map<String, String> TYPES = Map.of("boolean", "bool", "byte", "char", "String", "std::string");
    private static final UVisibilityKind[] SECTIONS = {UVisibilityKind.PUBLIC, UVisibilityKind.PROTECTED, UVisibilityKind.PRIVATE};
    /**
     * Model classes used by the current classifier; filled as a side effect of typeName and read
     * when the header's forward declarations are written.
     */
    private final Set<UClassifier> referenced = new LinkedHashSet<>();

    public CPlusExportTool(JomtEntityStore store) {
        super(store, "::", ENCODING_KEY);
    }

    @Override
    protected Map<String, String> render(UClassifier c) {
        referenced.clear();
        StringBuilder body = new StringBuilder();
        // The body must be written before the header is built, since writing it is what fills
        // referenced.
        writeClass(body, c, "");
        StringBuilder cpp = new StringBuilder("#include \"").append(path(c)).append(".h\"\n\n");
        List<String> ns = namespaces(c);
        for (String n : ns) {
            cpp.append("namespace ").append(n).append(" {\n");
        }
        writeDefinitions(cpp, c, c.getNameString() + "::");
        for (String n : ns) {
            cpp.append("}\n");
        }
        // A path such as shop/Order turns into the guard SHOP_ORDER_H, each non-word character
        // becoming an underscore.
        String guard = path(c).replaceAll("\\W", "_").toUpperCase() + "_H";
        StringBuilder h = new StringBuilder("#ifndef ").append(guard).append("\n#define ").append(guard).append("\n\n");
        h.append("#include <string>\n#include <vector>\n");
        // Model-class parents are included by header and dropped from referenced, so they get no
        // forward declaration; an enum includes no parents.
        for (UClassifier p : hasStereotype(c, "enum") ? List.<UClassifier>of() : parents(c)) {
            if (isModelClass(p)) {
                h.append("#include \"").append(path(p)).append(".h\"\n");
                referenced.remove(p);
            }
        }
        for (UClassifier r : referenced) {
            // The classifier itself and its direct nested classes are declared in the body and
            // need no forward declaration.
            if (r != c && !nested(c).contains(r)) {
                List<String> rns = namespaces(r);
                for (String n : rns) {
                    h.append("namespace ").append(n).append(" { ");
                }
                // For a class R in packages a and b this writes namespace a { namespace b { class
                // R; } } on one line.
                h.append("class ").append(r.getNameString()).append(";").append(" }".repeat(rns.size())).append('\n');
            }
        }
        h.append('\n');
        for (String n : ns) {
            h.append("namespace ").append(n).append(" {\n");
        }
        h.append('\n').append(body).append('\n');
        for (String n : ns) {
            h.append("}\n");
        }
        h.append("\n#endif\n");
        // Insertion order puts the header before the source; the names carry no package path,
        // because export chooses the folder.
        Map<String, String> files = new LinkedHashMap<>();
        files.put(c.getNameString() + ".h", h.toString());
        files.put(c.getNameString() + ".cpp", cpp.toString());
        return files;
    }

    /**
     * Header path relative to the export root: packages shop and model with class Order give
     * shop/model/Order. namespaces returns a new list, so adding to it stays local.
     */
    private static String path(UClassifier c) {
        List<String> ns = namespaces(c);
        ns.add(c.getNameString());
        return String.join("/", ns);
    }

    /**
     * The types held by pointer and forward-declared: owned, not primitive, not in TYPES, not a
     * bound template and not nested in a classifier.
     */
    private static boolean isModelClass(UClassifier t) {
        return t != null && !(t instanceof UPrimitive) && t.getNamespace() != null && !TYPES.containsKey(t.getNameString())
                && t.getTemplateBinding().isEmpty() && !(t.getNamespace() instanceof UClassifier);
    }

    private void writeClass(StringBuilder sb, UClassifier c, String indent) {
        sb.append(comment(c.getDefinition(), indent, "/**", " * @brief ", " */"));
        UTemplateSignature sig = c.getOwnedTemplateSignature();
        if (sig != null) {
            sb.append(indent).append("template <");
            for (Object p : sig.getParameters()) {
                sb.append(p == sig.getParameters().get(0) ? "" : ", ").append("typename ").append(((UClassifier) p).getNameString());
            }
            sb.append(">\n");
        }
        String in = indent + "    ";
        if (hasStereotype(c, "enum")) {
            sb.append(indent).append("enum ").append(c.getNameString()).append(" {\n");
            for (UStructuralFeature f : fields(c)) {
                // Only attributes typed as the enum itself become enumerators; other fields are
                // skipped.
                if (f.getType() == c) {
                    sb.append(in).append(f.getNameString()).append(",\n");
                }
            }
            sb.append(indent).append("};\n");
            return;
        }
        sb.append(indent).append("class ").append(c.getNameString());
        List<UClassifier> parents = parents(c);
        for (int i = 0; i < parents.size(); i++) {
            // super.typeName skips this class's override, so the base name itself gets no pointer
            // and is not recorded in referenced.
            sb.append(i == 0 ? " : " : ", ").append("public ").append(super.typeName(parents.get(i)));
        }
        sb.append(" {\n");
        boolean isInterface = hasStereotype(c, "interface");
        for (UVisibilityKind v : SECTIONS) {
            sb.append(indent).append(v.toString()).append(":\n");
            if (v == UVisibilityKind.PUBLIC) {
                for (UClassifier n : nested(c)) {
                    writeClass(sb, n, in);
                }
            }
            for (UStructuralFeature f : fields(c)) {
                if (section(f.getVisibility()) == v) {
                    sb.append(comment(f.getDefinition(), in, "/**", " * @brief ", " */"));
                    sb.append(in).append(isStatic(f) ? "static " : "").append(f.getChangeable() ? "" : "const ")
                            .append(typeText(f.getType(), f.getMultiplicity())).append(' ').append(fieldName(f)).append(";\n");
                }
            }
            for (Object o : c.getBehavioralFeatures()) {
                UOperation op = (UOperation) o;
                // Every operation of an interface is placed under public and, below, made pure
                // virtual.
                if (section(isInterface ? UVisibilityKind.PUBLIC : op.getVisibility()) == v) {
                    sb.append(comment(op.getDefinition(), in, "/**", " * @brief ", " */"));
                    boolean pure = isInterface || op.isAbstract();
                    // Classifier scope wins: a static operation gets no virtual even when pure,
                    // but a pure one still ends in = 0.
                    sb.append(in).append("classifier".equals(op.getOwnerScope()) ? "static " : pure ? "virtual " : "")
                            .append(signature(c, op, "")).append(pure ? " = 0;\n" : ";\n");
                }
            }
        }
        sb.append(indent).append("};\n");
    }

    private void writeDefinitions(StringBuilder sb, UClassifier c, String scope) {
        if (hasStereotype(c, "enum")) {
            return;
        }
        for (UClassifier n : nested(c)) {
            writeDefinitions(sb, n, scope + n.getNameString() + "::");
        }
        // Only attributes are read here, not the association ends that fields adds, so static ends
        // get no definition in the source.
        for (Object a : c.getStructuralFeatures()) {
            UStructuralFeature f = (UStructuralFeature) a;
            if (isStatic(f)) {
                String init = f.getInitialValue().getBody();
                sb.append('\n').append(f.getChangeable() ? "" : "const ").append(typeText(f.getType(), f.getMultiplicity()))
                        .append(' ').append(scope).append(fieldName(f)).append(init.isEmpty() ? "" : " = " + init).append(";\n");
            }
        }
        if (hasStereotype(c, "interface")) {
            return;
        }
        for (Object o : c.getBehavioralFeatures()) {
            UOperation op = (UOperation) o;
            if (!op.isAbstract()) {
                UParameter ret = returnParameter(op);
                // A return parameter with no type still counts as returning, so only a missing
                // return parameter or one typed void gives an empty body.
                boolean returns = ret != null && !(ret.getType() != null && "void".equals(ret.getType().getNameString()));
                sb.append('\n').append(signature(c, op, scope)).append(" {\n").append(returns ? "    return {};\n" : "").append("}\n");
            }
        }
    }

    private String signature(UClassifier c, UOperation op, String scope) {
        UParameter ret = returnParameter(op);
        StringBuilder sb = new StringBuilder();
        // A constructor, named as the class with no return parameter, gets no return type; any
        // other operation without a return parameter gets void.
        if (!isConstructor(c, op)) {
            sb.append(ret == null ? "void" : typeText(ret.getType(), ret.getMultiplicity())).append(' ');
        }
        sb.append(scope).append(op.getNameString()).append('(');
        boolean first = true;
        for (Object o : op.getParameters()) {
            UParameter p = (UParameter) o;
            if (p != ret) {
                sb.append(first ? "" : ", ").append(typeText(p.getType(), p.getMultiplicity())).append(' ').append(p.getNameString());
                first = false;
            }
        }
        return sb.append(')').toString();
    }

    private static UVisibilityKind section(UVisibilityKind v) {
        return v == UVisibilityKind.PACKAGE ? UVisibilityKind.PUBLIC : v;
    }

    @Override
    protected String typeName(UClassifier t) {
        // The base class also calls this method for template arguments, so arguments that are
        // model classes become pointers and are recorded too.
        if (t != null && TYPES.containsKey(t.getNameString())) {
            return TYPES.get(t.getNameString());
        }
        if (isModelClass(t)) {
            referenced.add(t);
            return super.typeName(t) + "*";
        }
        return super.typeName(t);
    }

    private String typeText(UClassifier t, UMultiplicity m) {
        String name = typeName(t);
        // A many-valued Order becomes std::vector<Order*> with the collection option and Order**
        // without it.
        if (m != null && m.isMany()) {
            return asCollection ? "std::vector<" + name + ">" : name + "*";
        }
        return name;
    }
}
