/*
 * Checks how presentation styles are stored and looked up for a classifier box on a diagram that
 * sits in a model. A value set on the box wins over the diagram's, the diagram's wins over the
 * model's, and the model's wins over the system resource default. Further tests cover fill alpha
 * storage, which presentations keep fonts, line type codes and attribute visibility filters.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import java.awt.Color;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PresentationStyleUtilTest {
    UModel project = new UModel();
    UDiagram diagram = new UDiagram("Class Diagram");
    ClassifierPresentation box = new ClassifierPresentation();

    @BeforeEach
    void setUp() {
        // Style lookups fall back to the system resource, so it is set before each test.
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
        diagram.setNamespace(project);
        box.setDiagram(diagram);
    }

    @Test
    void aStyleDefaultsToTheDiagramsThenTheProjectsThenTheSystems() {
        // With nothing set on the box, the diagram or the model, the system default comes back.
        assertEquals("#FFFFFFCC", PresentationStyleUtil.getStringStyle(box, "fill.color"));
        project.addStyleMap("fill.color", "#FF00FF00");
        assertEquals("#FF00FF00", PresentationStyleUtil.getStringStyle(box, "fill.color"));
        diagram.addStyleMap("fill.color", "#FF0000FF");
        assertEquals("#FF0000FF", PresentationStyleUtil.getStringStyle(box, "fill.color"));
        PresentationStyleUtil.setStyle(box, "fill.color", "#FFFF0000");
        assertEquals("#FFFF0000", PresentationStyleUtil.getStringStyle(box, "fill.color"));
        // getStyleMapValue gives null for line.color, which was never set on the box.
        assertNull(PresentationStyleUtil.getStyleMapValue(box, "line.color"));
    }

    @Test
    void coloursKeepTheirAlphaAsHexOrAsAFractionForTopics() {
        PresentationStyleUtil.setFillColor(box, new RgbColorValue(new Color(255, 0, 0, 128)));
        // Alpha 128 is stored as the two hex digits 80 and read back as the fraction 128/255.
        assertEquals("80", box.getStyleMapFromKey("fill.color.alpha"));
        assertEquals(128 / 255f, PresentationStyleUtil.getFillAlpha(box), 1e-6);
        assertEquals(128, ((RgbColorValue) PresentationStyleUtil.getFillColorAuto(box)).getAlpha());
        MMTopicPresentation topic = new MMTopicPresentation();
        PresentationStyleUtil.setFillColor(topic, new RgbColorValue(new Color(0, 0, 255, 51)));
        // For a topic presentation, an alpha of 51 out of 255 reads back as 0.2.
        assertEquals(0.2f, PresentationStyleUtil.getFillAlpha(topic), 1e-6);
    }

    @Test
    void fontsAreKeptOnlyOnLabels() {
        JFont font = new JFont("Serif", "bold", 14, true, false);
        PresentationStyleUtil.setFontWithAuto(box, font, false, false, false);
        assertEquals(font, PresentationStyleUtil.createFont(box));
        // After setFont on the box, createFont gives the Dialog, plain, 11 font with only the
        // first flag true, not the Serif bold 14 font.
        PresentationStyleUtil.setFont(box, font);
        assertEquals(new JFont("Dialog", "plain", 11, true, false), PresentationStyleUtil.createFont(box));
        // A line presentation with no font set gives the same default font with both flags false,
        // and setFont writes no font.name key on it.
        assertEquals(new JFont("Dialog", "plain", 11, false, false), PresentationStyleUtil.createFont(new BinaryRelationPresentation()));
        BinaryRelationPresentation line = new BinaryRelationPresentation();
        PresentationStyleUtil.setFont(line, font);
        assertNull(line.getStyleMapFromKey("font.name"));
    }

    @Test
    void lineTypesAndFiltersReadBackTheirCodes() {
        PresentationStyleUtil.setLineType(box, "dash2");
        // The line type dash2 reads back as code 2.
        assertEquals(2, PresentationStyleUtil.getLineTypeCode(box));
        PresentationStyleUtil.addAttributeVisibilityFilter(box, "privateattribute");
        // Filtering private attributes hides only those; public attributes stay shown.
        assertFalse(PresentationStyleUtil.isPrivateAttributeShown(box));
        assertTrue(PresentationStyleUtil.isPublicAttributeShown(box));
    }
}
