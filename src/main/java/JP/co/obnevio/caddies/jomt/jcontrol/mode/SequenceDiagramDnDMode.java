package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** The select and drop mode of a sequence diagram. */
public class SequenceDiagramDnDMode extends DiagramDnDMode {
}
