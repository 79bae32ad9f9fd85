package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** The select and drop mode of a sequence diagram: classifiers dropped become lifelines, as roles do on a collaboration diagram. */
public class SequenceDiagramDnDMode extends CollaborationDiagramDnDMode {
}
