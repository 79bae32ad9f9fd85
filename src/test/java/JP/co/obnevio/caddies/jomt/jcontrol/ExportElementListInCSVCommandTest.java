/*
 * Checks the CSV lists that the class and attribute export commands write for a package tree
 * rebuilt before each test. The model method hangs an outer and a nested class, a use case, a
 * requirement-stereotyped class, a subpackage and a component under package p. The export helper
 * runs a command's writeCSV on p into a temporary file and reads the file back in the matching
 * charset. Each test compares the whole text, so header, row order and quoting are all fixed by
 * the expected strings.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportElementListInCSVCommandTest {
    @TempDir
    Path dir;
    /**
     * Rows name their namespace as a path starting at p, such as p::A for B, so p's own UModel
     * owner never shows in the expected text.
     */
    UPackageImp p = new UPackageImp();

    /**
     * Sets both sides of ownership: the element's namespace and its place in the owner's list.
     * Returning e lets calls nest, as in own(own(p, package q), class C).
     */
    private static <T extends UModelElement> T own(UNamespace ns, T e, String name) {
        e.setNameString(name);
        e.setNamespace(ns);
        ns.getOwnedElements().add(e);
        return e;
    }

    /**
     * Links both sides as well: the attribute's owner and its place among the owner's structural
     * features.
     */
    private static void attribute(UClassifier owner, String name) {
        UAttribute a = new UAttribute();
        a.setNameString(name);
        a.setOwner(owner);
        owner.getStructuralFeatures().add(a);
    }

    /** p holds class A (with nested B), a use case, a requirement, a package q and a component, each with a class or attribute inside. */
    @BeforeEach
    void model() {
        own(new UModel(), p, "p");
        UClassifier a = own(p, new UClassifierImp(), "A");
        // The comma, the quotes and the line break make the expected row wrap this field in
        // quotes, with each quote doubled and the newline kept inside.
        a.setDefinition("Outer, \"the\" one\nsecond line");
        attribute(a, "x");
        attribute(own(a, new UClassifierImp(), "B"), "y");
        attribute(own(p, new UUseCase(), "U"), "u");
        UClassifier r = own(p, new UClassifierImp(), "R");
        UStereotype st = new UStereotype();
        st.setNameString("requirement");
        r.getStereotypes().add(st);
        attribute(r, "r");
        own(own(p, new UPackageImp(), "q"), new UClassifierImp(), "C");
        UClassifier k = own(p, new UComponent(), "K");
        attribute(k, "k");
        own(k, new UClassifierImp(), "D");
    }

    private String export(ExportElementListInCSVCommand command, String encoding) throws Exception {
        File file = dir.resolve("list.csv").toFile();
        command.writeCSV(List.of(p), file, encoding);
        // Any encoding other than "UTF-8" is decoded as UTF-16, so each test passes only if
        // writeCSV wrote bytes in the named encoding.
        return Files.readString(file.toPath(), encoding.equals("UTF-8") ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
    }

    @Test
    void classListHasOuterBeforeNestedClassesAndLeavesOutOtherKindsAndPackages() throws Exception {
        // Only A and B appear. U, R, the component K, its class D and q's class C are all left
        // out, and B's empty definition leaves a trailing comma.
        assertEquals("Class,Namespace,Definition\n"
            + "A,p,\"Outer, \"\"the\"\" one\nsecond line\"\n"
            + "B,p::A,\n", export(new ExportClassListInCSVCommand(), "UTF-16"));
    }

    @Test
    void attributeListHasEachClassifiersAttributesThenNestedOnesAndKeepsRequirements() throws Exception {
        // R's attribute r is listed although R is missing from the class list, while u of the use
        // case and k of the component are not.
        assertEquals("Attribute,Class,Definition\nx,p::A,\ny,p::A::B,\nr,p::R,\n",
            export(new ExportAttributeListInCSVCommand(), "UTF-8"));
    }
}
