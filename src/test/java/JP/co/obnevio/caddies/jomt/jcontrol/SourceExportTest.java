/*
 * Builds a small model, exports it as C# and as C++ source, and checks fragments of the generated
 * files. Before each test, the model method creates util::Base, which is abstract with an abstract
 * total returning double, and shop::Order, which extends Base and has its own total. It also
 * creates shop::Item, with a classifier-scoped int count, and an association whose Item end is
 * named items, is navigable and has multiplicity 0..*. options switches four export settings on or
 * off together, so a test sees the output with all of them on or all of them off.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.*;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.*;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SourceExportTest {
    @TempDir
    Path dir;
    JomtEntityStore store = new JomtEntityStore();
    UClassifier base;
    UClassifier order;
    UClassifier item;

    @BeforeEach
    void model() throws Exception {
        store.beginTransaction();
        UModel root = new UModel();
        store.add(root);
        UNamespace shop = new SimplePackage(store).createPackage(root, "shop");
        UNamespace util = new SimplePackage(store).createPackage(root, "util");
        base = new SimpleClassifier(store).createClassifier(util, "Base");
        base.setAbstract(true);
        SimpleOperation so = new SimpleOperation(store);
        // The return parameter added next goes to the operation this SimpleOperation just created,
        // so Order gets a new SimpleOperation for its own total.
        so.createOperation(base, "total").setAbstract(true);
        so.addParameter("", UParameterDirectionKind.RETURN).setType(JUPrimitive.DOUBLE);
        SimpleClassifier sc = new SimpleClassifier(store);
        order = sc.createClassifier(shop, "Order");
        order.setDefinition("An order.");
        // sc last created Order, so Order gets Base as its parent, which the generated "Order :
        // util.Base" shows.
        sc.addGeneralization(base);
        so = new SimpleOperation(store);
        so.createOperation(order, "total");
        so.addParameter("", UParameterDirectionKind.RETURN).setType(JUPrimitive.DOUBLE);
        item = new SimpleClassifier(store).createClassifier(shop, "Item");
        SimpleAttribute sa = new SimpleAttribute(store);
        // Classifier owner scope makes count static: C++ defines it in Item.cpp.
        sa.createAttribute(JUPrimitive.INT, "count").setOwnerScope("classifier");
        sa.setOwner(item);
        UAssociation as = new SimpleAssociation(store).createAssociation(new UClassifier[]{order, item});
        // Connection 1 is the end at Item, the second classifier passed. The other end stays
        // unnamed and without settings, and is exported only when the unspecified-end option is
        // on.
        SimpleAssociationEnd end = new SimpleAssociationEnd(store, as.getConnection(1));
        end.setName("items");
        end.setNavigableType("navigable");
        end.setMultiplicity("0..*");
        store.commitTransaction();
    }

    String read(String path) throws Exception {
        return Files.readString(dir.resolve(path));
    }

    void options(boolean on) {
        for (String key : new String[]{"ui.export_src.comment_tag", "ui.export_src.comment_defnition",
                "ui.export_src.export_as_collection", "file.export_java_unspecified_association_end"}) {
            AppConfig.setBoolean(key, on);
        }
    }

    @Test
    void optionsDecideCommentsCollectionsAndUnspecifiedEnds() throws Exception {
        options(false);
        List targets = List.of(base, order, item);
        // With every option off, items is an array, no definition comment is written, and Item
        // gets no field for the unspecified end.
        new JudeToCSharpCommand().createExportTool(store).export(targets, dir.toFile());
        String cs = read("shop/Order.cs");
        assertTrue(cs.contains("public class Order : util.Base"));
        assertTrue(cs.contains("public Item[] items;"));
        assertTrue(cs.contains("public override double total()"));
        assertFalse(cs.contains("An order."));
        assertFalse(read("shop/Item.cs").contains("order"));
        options(true);
        // The second export writes to the same directory, replacing the earlier files.
        new JudeToCSharpCommand().createExportTool(store).export(targets, dir.toFile());
        cs = read("shop/Order.cs");
        assertTrue(cs.contains("public List<Item> items;"));
        // With comments on, Order's definition becomes a summary block indented four spaces.
        assertTrue(cs.contains("/// <summary>\n    /// An order.\n    /// </summary>"));
        assertTrue(read("shop/Item.cs").contains("public Order order;"));
    }

    @Test
    void cPlusDeclaresAheadIncludesParentsAndDefinesStatics() throws Exception {
        options(false);
        new JudeToCPlusCommand().createExportTool(store).export(List.of(base, order, item), dir.toFile());
        String h = read("shop/Order.h");
        assertTrue(h.contains("#include \"util/Base.h\""));
        assertTrue(h.contains("namespace shop { class Item; }"));
        // Order's header includes Base's header, forward-declares Item in namespace shop, and
        // holds the 0..* end as an Item** pointer.
        assertTrue(h.contains("class Order : public util::Base {"));
        assertTrue(h.contains("    Item** items;"));
        assertTrue(read("util/Base.h").contains("virtual double total() = 0;"));
        // The abstract total becomes pure virtual in Base.h. Order's total gets a body returning a
        // value-initialized double.
        assertTrue(read("shop/Order.cpp").contains("double Order::total() {\n    return {};\n}"));
        assertTrue(read("shop/Item.cpp").contains("int Item::count;"));
    }
}
