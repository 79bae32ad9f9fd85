/*
 * Parses Java sources written to a temporary folder into a fresh UML model and checks which
 * classifier each type reference is bound to. parse does one import inside a store transaction:
 * init the parser with the store, parse each file, resolve every parsed element by index, run
 * ReferenceResolver, then commit. cls looks a classifier up by qualified name, first among loaded
 * classifiers and then among parsed elements, and attr finds an attribute by name; both give null
 * when nothing matches.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRules;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaModelParserTest {
    @TempDir
    Path dir;
    JomtEntityStore store = new JomtEntityStore();

    /**
     * Each test starts from a store holding one new UModel, and SimpleUmlUtil is pointed at that
     * store.
     */
    @BeforeEach
    void project() {
        store.add(new UModel());
        SimpleUmlUtil.setEntityStore(store);
    }

    void parse(String... sources) throws Exception {
        store.beginTransaction();
        JavaModelParser.init(store);
        for (int i = 0; i < sources.length; i++) {
            Path f = dir.resolve("F" + i + ".java");
            Files.writeString(f, sources[i]);
            JavaModelParser.parseFile(f.toString());
        }
        // Resolution starts only after every file is parsed, so references in F0 to classes
        // declared in later files, such as a.Same and b.Other, can bind.
        for (int i = 0; i < JavaModelParser.getModelSize(); i++) {
            JavaModelParser.resolveAt(i);
        }
        ReferenceResolver.resolve();
        store.commitTransaction();
    }

    static UAttribute attr(UClassifier c, String name) {
        for (Object a : c.getStructuralFeatures()) {
            if (((UAttribute) a).getNameString().equals(name)) {
                return (UAttribute) a;
            }
        }
        return null;
    }

    static UClassifier cls(String qualified) {
        for (Object o : JavaModelParser.getLoadedClassifiers()) {
            if (ClassifierRules.getQualifiedName((UModelElement) o).equals(qualified)) {
                return (UClassifier) o;
            }
        }
        for (int i = 0; i < JavaModelParser.getModelSize(); i++) {
            Object e = JavaModelParser.getElement(i);
            if (e instanceof UClassifier && ClassifierRules.getQualifiedName((UModelElement) e).equals(qualified)) {
                return (UClassifier) e;
            }
        }
        return null;
    }

    @Test
    void namesResolveLikeTheCompilerDoes() throws Exception {
        parse("package a; import b.Other; import java.util.*;\n"
                + "class A<T> { Inner in; Other o; Same s; List<Same> l1; List<Same> l2; Set<String> set; T t; Missing m;\n"
                + "  <U extends Number> U pick(U u) { return u; } class Inner {} }",
                "package a; class Same {}", "package b; public class Other {}");
        UClassifier a = cls("a.A");
        // The nested class wins as a.A.Inner, and Other comes from the single-type import of
        // b.Other.
        assertSame(cls("a.A.Inner"), attr(a, "in").getType());
        assertSame(cls("b.Other"), attr(a, "o").getType());
        assertSame(cls("a.Same"), attr(a, "s").getType());
        // Both uses of List<Same> share one bound classifier, named with the argument's simple
        // name.
        assertSame(attr(a, "l1").getType(), attr(a, "l2").getType());
        assertEquals("java.util.List<Same>", ClassifierRules.getQualifiedName(attr(a, "l1").getType()));
        assertSame(cls("java.lang.String"), ((UTemplateParameterSubstition) ((UTemplateBinding) attr(a, "set").getType()
                .getTemplateBinding().get(0)).getParameterSubstition().get(0)).getActual().get(0));
        // T binds to A's own template parameter, and the unknown name Missing becomes a.Missing in
        // A's package.
        assertSame(a.getOwnedTemplateSignature().getParameters().get(0), attr(a, "t").getType());
        assertSame(cls("a.Missing"), attr(a, "m").getType());
        UOperation pick = (UOperation) a.getBehavioralFeatures().get(0);
        // The method's type variable U is replaced by its bound, Number.
        assertSame(cls("java.lang.Number"), ((UParameter) pick.getParameters().get(0)).getType());
        assertEquals("interface", cls("java.util.List").getStereotypeString());
        // matchesNames is true for java.util.Set against Collection, which Set extends, and false
        // for a plain class.
        assertTrue(ClassifierRules.matchesNames(cls("java.util.Set"), new String[]{"Collection"}));
        assertFalse(ClassifierRules.matchesNames(cls("a.Same"), new String[]{"Collection"}));
    }

    @Test
    void importingAgainReplacesFeaturesOfTheSameClass() throws Exception {
        parse("package p; class C extends D implements Runnable { int x; void run() {} } class D {}");
        UClassifier c = cls("p.C");
        // A second import of p.C keeps the same classifier object but replaces its contents: two
        // attributes, no operations, one generalization, and no Runnable dependency left.
        parse("package p; class C extends D { int x; long y; } class D {}");
        assertSame(c, cls("p.C"));
        assertEquals(2, c.getStructuralFeatures().size());
        assertEquals(0, c.getBehavioralFeatures().size());
        assertEquals(1, c.getGeneralizations().size());
        assertTrue(c.getClientDependencys().isEmpty());
    }
}
