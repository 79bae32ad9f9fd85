/*
 * Adds a language to the space-separated list kept in a tagged value on the first UModel of the
 * current project. The command takes its language from the argument string and changes nothing
 * when that is null or already listed. The change runs inside a store transaction when
 * useTransaction is set, and a failed transaction is aborted and sets result 1.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.Iterator;

import unnamed.BaseCommand;

/** Records on the project model that the project uses the profile of a language ("java"). */
public class AddLanguageProfileCommand extends BaseCommand {
    private static final String TAG = "jude.language_profiles";
    private String language;

    @Override
    public void setArgumentString(String argument) {
        language = argument;
    }

    @Override
    public void execute() {
        JomtEntityStore store = ProjectContext.getCurrentProject().doc;
        UModel model = null;
        // Stops at the first UModel the store's root yields.
        for (Iterator it = store.getRoot().entityIterator(); it.hasNext() && model == null;) {
            Object e = it.next();
            model = e instanceof UModel ? (UModel) e : null;
        }
        String profiles = model.getTaggedValue(TAG) == null ? "" : model.getTaggedValue(TAG).getValue().getBody();
        // Padding both sides with spaces matches whole entries only: with "java csharp" stored,
        // "java" is found but "jav" is not.
        if (language == null || (" " + profiles + " ").contains(" " + language + " ")) {
            return;
        }
        try {
            if (useTransaction) {
                store.beginTransaction();
            }
            // Appending then trimming gives "java", not " java", when the list starts empty.
            new SimpleModelElement(store, model).setTaggedValue(TAG, (profiles + " " + language).trim());
            if (useTransaction) {
                store.commitTransaction();
            }
        } catch (BadTransactionException e) {
            store.abortTransaction();
            setResult(1);
        }
    }
}
