/*
 * Creates a note through the classifier-creation mode, with a note box as its presentation. The
 * element made is a comment, not a classifier, so the command is an anonymous one.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Creates a note, a comment with its box. */
public class CreateNoteMode extends CreateClassifierMode {
    @Override
    protected CreateClassifierCommand createCommand() {
        // The anonymous command replaces only two things: the element it makes, a UComment, and
        // the base name "Note" that it uses when naming.
        return new CreateClassifierCommand() {
            @Override
            protected UModelElement createElement() {
                return new UComment();
            }

            @Override
            protected String getBaseName() {
                return "Note";
            }
        };
    }

    @Override
    protected ILabelPresentation createPresentation() {
        return new NotePresentation();
    }

    @Override
    protected String getName() {
        return "CreateNote";
    }
}
