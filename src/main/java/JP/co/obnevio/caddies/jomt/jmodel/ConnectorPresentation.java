/*
 * Each setter stores a visibility switch in the style map as the text "true" or "false" under its
 * own key. No method here reads those entries back.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

/** A connector line between parts or ports. */
public class ConnectorPresentation extends BinaryRelationPresentation implements IConnectorPresentation {
    public void setStereotypeVisibility(boolean visible) {
        addStyleMap("connector.stereotype_visibility", String.valueOf(visible));
    }

    public void setConstraintVisibility(boolean visible) {
        addStyleMap("connector.constraint_visibility", String.valueOf(visible));
    }

    public void setMultiplicityVisibility(boolean visible) {
        addStyleMap("connector.multiplicity_visibility", String.valueOf(visible));
    }

    public void setRoleNameVisibility(boolean visible) {
        addStyleMap("connector.role_name_visibility", String.valueOf(visible));
    }

    public void setNameDirectionVisible(boolean visible) {
        addStyleMap("connector.name_direction_visibility", String.valueOf(visible));
    }

    /**
     * This key starts with association_end rather than connector, unlike the other switches in
     * this class.
     */
    public void setAssociationEndVisibilitykindVisibility(boolean visible) {
        addStyleMap("association_end.visibility_kind.visibility", String.valueOf(visible));
    }

    /** The name is drawn on the line itself, so there is no separate name label. */
    public ILabelPresentation getNamePresentation() {
        return null;
    }
}
