/*
 * Tests stereotype labels and the checks that depend on stereotypes; with() adds to an element a
 * new stereotype of each given name, in order, and returns the element.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import java.util.List;
import org.junit.jupiter.api.Test;

class StereotypeUtilTest {
    static <T extends UModelElement> T with(T element, String... stereotypes) {
        for (String s : stereotypes) {
            UStereotype st = new UStereotype();
            st.setNameString(s);
            element.getStereotypes().add(st);
        }
        return element;
    }

    @Test
    void stereotypesShowAsLabelsAndOnlyTheFirstDecidesTheKind() {
        UComponent c = with(new UComponent(), "entity", "interface");
        assertEquals(List.of("<<entity>>", "<<interface>>"), StereotypeUtil.getStereotypeLabels(c));
        // Here interface is the second stereotype, so the component is not an interface
        // classifier. With interface first a component is one, but a comment is not.
        assertFalse(StereotypeUtil.isInterfaceClassifier(c));
        assertTrue(StereotypeUtil.isInterfaceClassifier(with(new UComponent(), "interface")));
        assertFalse(StereotypeUtil.isInterfaceClassifier(with(new UComment(), "interface")));
    }

    @Test
    void onlyTheConfiguredStereotypesMayBeIcons() {
        // entity may be shown as an icon and table may not; null gives false.
        assertTrue(StereotypeUtil.canBeIcon(with(new UComponent(), "entity")));
        assertFalse(StereotypeUtil.canBeIcon(with(new UComponent(), "table")));
        assertFalse(StereotypeUtil.canBeIcon(null));
    }
}
