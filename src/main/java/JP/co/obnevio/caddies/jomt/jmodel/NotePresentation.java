package JP.co.obnevio.caddies.jomt.jmodel;

/** A note: a folded box showing the text of its comment. */
public class NotePresentation extends LabelPresentation implements INotePresentation {
}
