/*
 * Turns one top-level classifier into a single C# source file. render writes the using lines and
 * the package namespace. writeClassifier then writes the type and recurses into nested classifiers
 * with four more spaces of indent. Each operation goes through writeOperation, which writes a stub
 * body unless the operation is abstract or its owner is an interface.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.List;
import java.util.Map;

/** Writes each classifier as a C# file Name.cs in a namespace of its packages. */
public class CSharpExportTool extends ExportTool {
    public static final String ENCODING_KEY = "file.export_c_sharp.encoding";
    /**
     * Model type names that C# spells differently; other names go through the base naming.
     */
    private static final Map<String, String> TYPES = Map.of("boolean", "bool", "String", "string", "Object", "object");

    public CSharpExportTool(JomtEntityStore store) {
        super(store, ".", ENCODING_KEY);
    }

    @Override
    protected Map<String, String> render(UClassifier c) {
        StringBuilder sb = new StringBuilder("using System;\n");
        // List<T> in field and parameter types needs the collections namespace, which only the
        // collection option produces.
        if (asCollection) {
            sb.append("using System.Collections.Generic;\n");
        }
        List<String> ns = namespaces(c);
        // Members are indented one level only when a namespace block surrounds them.
        String indent = ns.isEmpty() ? "" : "    ";
        if (!ns.isEmpty()) {
            sb.append("\nnamespace ").append(String.join(".", ns)).append("\n{\n");
        } else {
            sb.append('\n');
        }
        writeClassifier(sb, c, indent);
        if (!ns.isEmpty()) {
            sb.append("}\n");
        }
        // One file per classifier, named without the package path, which export turns into
        // folders.
        return Map.of(c.getNameString() + ".cs", sb.toString());
    }

    private void writeClassifier(StringBuilder sb, UClassifier c, String indent) {
        sb.append(comment(c.getDefinition(), indent, "/// <summary>", "/// ", "/// </summary>"));
        boolean isInterface = hasStereotype(c, "interface");
        // The interface stereotype wins over enum; abstract is written only for a class.
        String kind = isInterface ? "interface" : hasStereotype(c, "enum") ? "enum" : "class";
        sb.append(indent).append("public ").append(c.isAbstract() && kind.equals("class") ? "abstract " : "")
                .append(kind).append(' ').append(c.getNameString());
        UTemplateSignature sig = c.getOwnedTemplateSignature();
        if (sig != null) {
            sb.append('<');
            for (Object p : sig.getParameters()) {
                sb.append(p == sig.getParameters().get(0) ? "" : ", ").append(((UClassifier) p).getNameString());
            }
            sb.append('>');
        }
        // An enum writes no bases; the others list generalizations first, then realized
        // interfaces, after a colon.
        List<UClassifier> parents = kind.equals("enum") ? List.of() : parents(c);
        for (int i = 0; i < parents.size(); i++) {
            sb.append(i == 0 ? " : " : ", ").append(typeName(parents.get(i)));
        }
        sb.append('\n').append(indent).append("{\n");
        String in = indent + "    ";
        if (kind.equals("enum")) {
            for (UStructuralFeature f : fields(c)) {
                // Only attributes typed as the enum itself become members.
                if (f.getType() == c) {
                    sb.append(in).append(f.getNameString()).append(",\n");
                }
            }
        } else {
            for (UClassifier n : nested(c)) {
                writeClassifier(sb, n, in);
            }
            for (UStructuralFeature f : fields(c)) {
                sb.append(comment(f.getDefinition(), in, "/// <summary>", "/// ", "/// </summary>"));
                // A field that is not changeable is readonly; static comes from the owner scope,
                // or from the target scope for association ends.
                sb.append(in).append(visibility(f.getVisibility())).append(isStatic(f) ? "static " : "")
                        .append(f.getChangeable() ? "" : "readonly ").append(typeText(f.getType(), f.getMultiplicity()))
                        .append(' ').append(fieldName(f));
                // Only attributes carry an initializer; association ends never do, and an empty
                // body means none.
                String init = f instanceof UAttribute ? f.getInitialValue().getBody() : "";
                sb.append(init.isEmpty() ? "" : " = " + init).append(";\n");
            }
            for (Object o : c.getBehavioralFeatures()) {
                writeOperation(sb, c, (UOperation) o, in, isInterface);
            }
        }
        sb.append(indent).append("}\n");
    }

    private void writeOperation(StringBuilder sb, UClassifier c, UOperation op, String in, boolean isInterface) {
        sb.append(comment(op.getDefinition(), in, "/// <summary>", "/// ", "/// </summary>"));
        UParameter ret = returnParameter(op);
        String type = ret == null ? "" : typeText(ret.getType(), ret.getMultiplicity()) + " ";
        boolean isAbstract = isInterface || op.isAbstract();
        // Modifiers come as visibility, static, then abstract or override; interface members get
        // no visibility. A missing return parameter adds void except for a constructor, whose type
        // text is empty so only the name follows.
        sb.append(in).append(isInterface ? "" : visibility(op.getVisibility()))
                .append("classifier".equals(op.getOwnerScope()) ? "static " : "")
                .append(isAbstract && !isInterface ? "abstract " : overridesAbstract(c, op) ? "override " : "")
                .append(isConstructor(c, op) || ret != null ? "" : "void ").append(type).append(op.getNameString()).append('(');
        boolean first = true;
        for (Object o : op.getParameters()) {
            UParameter p = (UParameter) o;
            if (p != ret) {
                sb.append(first ? "" : ", ").append(typeText(p.getType(), p.getMultiplicity())).append(' ').append(p.getNameString());
                first = false;
            }
        }
        sb.append(')');
        if (isAbstract) {
            sb.append(";\n");
        } else {
            sb.append('\n').append(in).append("{\n");
            // A return type that maps to void, including a return parameter without a type, gives
            // an empty body; any other gets a default, such as return default(int);.
            if (ret != null && !"void".equals(type.trim())) {
                sb.append(in).append("    return default(").append(type.trim()).append(");\n");
            }
            sb.append(in).append("}\n");
        }
    }

    @Override
    protected String typeName(UClassifier t) {
        return t != null && TYPES.containsKey(t.getNameString()) ? TYPES.get(t.getNameString()) : super.typeName(t);
    }

    /** Whether a parent class declares an abstract operation of this name and parameter count. */
    private static boolean overridesAbstract(UClassifier c, UOperation op) {
        // Searches generalizations depth first; realized interfaces are not followed. The
        // parameter count includes a return parameter, and parameter types are not compared.
        for (Object g : c.getGeneralizations()) {
            UClassifier parent = ((UGeneralization) g).getParent();
            for (Object o : parent.getBehavioralFeatures()) {
                UOperation p = (UOperation) o;
                if (p.isAbstract() && p.getNameString().equals(op.getNameString())
                        && p.getParameters().size() == op.getParameters().size()) {
                    return true;
                }
            }
            if (overridesAbstract(parent, op)) {
                return true;
            }
        }
        return false;
    }

    private String typeText(UClassifier t, UMultiplicity m) {
        String name = typeName(t);
        if (m != null && m.isMany()) {
            // A many-valued Order becomes List<Order> with the collection option and Order[]
            // without it.
            return asCollection ? "List<" + name + ">" : name + "[]";
        }
        return name;
    }

    private static String visibility(UVisibilityKind v) {
        // Package visibility maps to internal; the trailing space lets callers append the next
        // word directly.
        return v == UVisibilityKind.PACKAGE ? "internal " : v.toString() + " ";
    }
}
