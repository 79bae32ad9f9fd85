package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** The select and drop mode of a mind map. */
public class MindMapDnDMode extends DiagramDnDMode {
}
