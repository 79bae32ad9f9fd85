/*
 * Drives the per-language source writers. export reads the saved options, then for each top-level
 * classifier among the targets it makes one folder per enclosing package, sets current and writes
 * every file render returns in the configured charset. Subclasses build their text with the
 * helpers here: package and parent lookup, the field list with navigable association ends, return
 * parameters and comments. typeName qualifies names against the packages of current, so current
 * must be set before render runs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes classifiers as source files of one language into a folder, one folder level per
 * package, with the options the export dialog saved. Nested classifiers go inside their owner.
 */
public abstract class ExportTool {
    protected final JomtEntityStore store;
    /**
     * Options copied from the settings at the start of each export; render and the helpers read
     * them.
     */
    protected boolean commentTag;
    protected boolean commentDefinition;
    protected boolean asCollection;
    protected boolean unspecifiedEnds;
    /** The classifier being written. */
    protected UClassifier current;
    private final String separator;
    private final String encodingKey;

    /** separator joins namespace names; encodingKey + ".selected" is the setting of the files' encoding. */
    protected ExportTool(JomtEntityStore store, String separator, String encodingKey) {
        this.store = store;
        this.separator = separator;
        this.encodingKey = encodingKey;
    }

    /** The files of one classifier, by name, with their text. */
    protected abstract Map<String, String> render(UClassifier c);

    /** Writes the classifiers among targets; returns the files written. */
    public List<File> export(List targets, File dir) throws IOException {
        commentTag = AppConfig.getBoolean("ui.export_src.comment_tag");
        commentDefinition = AppConfig.getBoolean("ui.export_src.comment_defnition");
        asCollection = AppConfig.getBoolean("ui.export_src.export_as_collection");
        unspecifiedEnds = AppConfig.getBoolean("file.export_java_unspecified_association_end");
        String encoding = AppConfig.getString(encodingKey + ".selected");
        // Without a saved encoding the files are UTF-8; an unknown name makes Charset.forName
        // throw before anything is written.
        Charset charset = Charset.forName(encoding == null ? "UTF-8" : encoding);
        List<File> written = new ArrayList<>();
        for (Object t : targets) {
            // Skips non-classifiers, primitives, classifiers without an owner and nested
            // classifiers, which their owner's file already holds.
            if (!(t instanceof UClassifier) || t instanceof UPrimitive || ((UClassifier) t).getNamespace() == null
                    || ((UClassifier) t).getNamespace() instanceof UClassifier) {
                continue;
            }
            File folder = dir;
            for (String p : namespaces((UClassifier) t)) {
                folder = new File(folder, p);
            }
            // If the folders cannot be made, the write below fails with an IOException, ending the
            // export with the earlier files kept.
            folder.mkdirs();
            // Set before render, since name compares each type's packages with those of current.
            current = (UClassifier) t;
            for (Map.Entry<String, String> f : render(current).entrySet()) {
                File file = new File(folder, f.getKey());
                // Files.write replaces an existing file of the same name.
                Files.write(file.toPath(), f.getValue().getBytes(charset));
                written.add(file);
            }
        }
        return written;
    }

    /** The names of the packages around the element, outermost first. */
    protected static List<String> namespaces(UModelElement e) {
        List<String> names = new ArrayList<>();
        // Walks out from the element, skipping classifier owners, stopping at the model and
        // inserting at the front: Inner inside Order in packages shop and model gives [shop,
        // model]. The list is new, so callers may change it.
        for (UNamespace ns = e.getNamespace(); ns != null && !(ns instanceof UModel); ns = ns.getNamespace()) {
            if (!(ns instanceof UClassifier)) {
                names.add(0, ns.getNameString());
            }
        }
        return names;
    }

    protected static boolean hasStereotype(UModelElement e, String name) {
        // Exact, case-sensitive match; a null stereotype string gives false.
        return name.equals(e.getStereotypeString());
    }

    /** Attributes, then the navigable ends of the associations at the other classifiers. */
    protected List<UStructuralFeature> fields(UClassifier c) {
        // Copied so that adding ends leaves the classifier's own list alone; an opposite end is
        // added when navigable or, with the option, when its navigability is unspecified.
        List<UStructuralFeature> fields = new ArrayList<>(c.getStructuralFeatures());
        for (Object e : c.getAssociationEnds()) {
            UAssociationEnd other = SimpleAssociationEnd.getOppositeAssociationEnd((UAssociationEnd) e);
            if (other != null && ("navigable".equals(other.getNavigableType())
                    || unspecifiedEnds && "unspecified navigable".equals(other.getNavigableType()))) {
                fields.add(other);
            }
        }
        return fields;
    }

    protected static String fieldName(UStructuralFeature f) {
        String name = f.getNameString();
        // An unnamed feature takes its type's name with a lower-case first letter, so OrderItem
        // gives orderItem; an unnamed, untyped one stays empty.
        if (name.isEmpty() && f.getType() != null) {
            name = Character.toLowerCase(f.getType().getNameString().charAt(0)) + f.getType().getNameString().substring(1);
        }
        return name;
    }

    protected static boolean isStatic(UStructuralFeature f) {
        // Association ends are static by their target scope, other features by their owner scope.
        return "classifier".equals(f instanceof UAssociationEnd ? ((UAssociationEnd) f).getTargetScope() : f.getOwnerScope());
    }

    /** The parents: generalizations first, then realized interfaces. */
    protected static List<UClassifier> parents(UClassifier c) {
        List<UClassifier> parents = new ArrayList<>();
        for (Object g : c.getGeneralizations()) {
            parents.add(((UGeneralization) g).getParent());
        }
        for (Object d : c.getClientDependencys()) {
            for (Object s : ((UDependency) d).getSupplier()) {
                if (s instanceof UClassifier) {
                    parents.add((UClassifier) s);
                }
            }
        }
        return parents;
    }

    protected static UParameter returnParameter(UOperation op) {
        for (Object p : op.getParameters()) {
            if (((UParameter) p).getKind() == UParameterDirectionKind.RETURN) {
                return (UParameter) p;
            }
        }
        return null;
    }

    protected static boolean isConstructor(UClassifier c, UOperation op) {
        return op.getNameString().equals(c.getNameString()) && returnParameter(op) == null;
    }

    /**
     * Only direct children; deeper classifiers are reached by the writers' own recursion.
     */
    protected static List<UClassifier> nested(UClassifier c) {
        List<UClassifier> nested = new ArrayList<>();
        for (Object o : c.getOwnedElements()) {
            if (o instanceof UClassifier) {
                nested.add((UClassifier) o);
            }
        }
        return nested;
    }

    /**
     * The name of a type in the language: a bound classifier as template<arguments>; with its
     * owners, and with its packages when they are not those of the classifier written.
     */
    protected String typeName(UClassifier t) {
        if (t == null) {
            return "void";
        }
        // Only the first binding and the first actual of each substitution are used; a List
        // template bound to Order gives List<Order>. Arguments go back through typeName, so a
        // subclass override applies to them.
        if (!t.getTemplateBinding().isEmpty()) {
            UTemplateBinding tb = (UTemplateBinding) t.getTemplateBinding().get(0);
            StringBuilder sb = new StringBuilder(name((UClassifier) tb.getSignature().getTemplate())).append('<');
            for (Object sub : tb.getParameterSubstition()) {
                Object a = ((UTemplateParameterSubstition) sub).getActual().get(0);
                // The comma is skipped while the last character is still the opening bracket.
                sb.append(sb.charAt(sb.length() - 1) == '<' ? "" : ", ").append(typeName((UClassifier) a));
            }
            return sb.append('>').toString();
        }
        return name(t);
    }

    private String name(UClassifier t) {
        String name = t.getNameString();
        UNamespace ns = t.getNamespace();
        // Prefixes each owning classifier, as in Outer::Inner; the loop leaves ns at the first
        // owner that is not a classifier.
        for (; ns instanceof UClassifier; ns = ns.getNamespace()) {
            name = ns.getNameString() + separator + name;
        }
        List<String> packages = namespaces(t);
        // Packages are prefixed only when the type has some and they differ from those of current:
        // with current in shop, a type in lib and util gives lib::util::Name in C++ and
        // lib.util.Name in C#.
        if (ns != null && !packages.isEmpty() && !packages.equals(namespaces(current))) {
            name = String.join(separator, packages) + separator + name;
        }
        return name;
    }

    /** The text of a comment before an element, or "" without the definition option or text. */
    protected String comment(String text, String indent, String tagStart, String tagLine, String tagEnd) {
        if (!commentDefinition || text == null || text.isBlank()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (commentTag) {
            sb.append(indent).append(tagStart).append('\n');
        }
        for (String line : text.split("\n")) {
            sb.append(indent).append(commentTag ? tagLine : "// ").append(line.trim()).append('\n');
        }
        if (commentTag) {
            sb.append(indent).append(tagEnd).append('\n');
        }
        return sb.toString();
    }
}
