/*
 * An interaction diagram that passes the type "Sequence Diagram" instead of the default.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/** A sequence diagram. */
public class USequenceDiagram extends UInteractionDiagram {
    public USequenceDiagram() {
        super("Sequence Diagram");
    }
}
