package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;

import java.util.List;

/** Applies one row of a table of attribute values (name, type) to an attribute. */
public abstract class AttributeEntryBase {
    private final UAttribute attribute;
    private final StringTableData value;

    public AttributeEntryBase(UAttribute attribute, StringTableData value) {
        this.attribute = attribute;
        this.value = value;
    }

    public abstract void apply(JomtEntityStore store, List selection);

    /** Names and types the attribute from values, or from the table's row index when values is null, and moves it to the first selected classifier. */
    protected void applyValues(JomtEntityStore store, List selection, String[] values, int index) {
        if (values == null) {
            values = value.getFirstRows()[index];
        }
        UClassifier owner = (UClassifier) selection.get(0);
        SimpleAttribute simple = new SimpleAttribute(store, attribute);
        simple.setName(values[0]);
        simple.setOwner(owner);
        simple.setType(values[1].isEmpty() ? null : ModelConverter.getClass(store, owner.getNamespace(), values[1]));
    }
}
