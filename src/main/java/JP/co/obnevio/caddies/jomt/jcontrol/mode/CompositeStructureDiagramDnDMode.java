package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** The select and drop mode of a composite-structure diagram. */
public class CompositeStructureDiagramDnDMode extends DiagramDnDMode {
}
