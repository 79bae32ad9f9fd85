package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** The select and drop mode of a state-machine diagram. */
public class StateChartDiagramDnDMode extends DiagramDnDMode {
}
