/*
 * Sets or clears the tagged value "jude.multi_language.indicatory" on the current model from the
 * argument string, then has every presentation refresh itself. execute first reads the current
 * value, treating a missing tag as an empty string, and stops when it already equals the argument.
 * Otherwise, in one transaction, an empty argument removes the tag and any other argument stores
 * it. update(null, null) is then called on each presentation of each diagram in the store. A
 * transaction failure is reported and rolled back; any other failure is rolled back and then
 * reported by the outer catch.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;

/**
 * 別名にモデル要素のタイプを表示する／しない を設定する Controller です.
 */
public class SetIndicateTypeForAliasCommand extends BaseCommand {

    /** 表示方法を表す引数. */
    private String argument = "";

    @Override
    public void setArgumentString(String arg) {
        // The argument is kept as given and is compared with the model's current tag value only
        // when execute runs.
        argument = arg;
    }

    @Override
    public void execute() {
        try {
            Project project = ProjectContext.getCurrentProject();
            // Without an open project the command does nothing.
            if (project == null) {
                return;
            }
            EntityStore store = project.doc;
            UModel model = DefaultModelProvider.getCurrentModel();

            UTaggedValue taggedValue = model.getTaggedValue("jude.multi_language.indicatory");
            String current = "";
            if (taggedValue != null) {
                // A missing tag counts as an empty string, so an empty argument on a model without
                // the tag returns early with no transaction.
                current = taggedValue.getValue().getBody();
            }
            if (current.equals(argument)) {
                return;
            }

            try {
                store.beginTransaction();
                // The SimpleUML helper is pointed at this store inside the transaction, before the
                // model is wrapped for editing.
                SimpleUmlUtil.setEntityStore(store);

                SimpleModelElement simpleModel = (SimpleModelElement) SimpleUmlUtil.getSimpleUml(model);
                // An empty argument removes the tag instead of storing an empty value.
                if ("".equals(argument)) {
                    simpleModel.removeTaggedValue("jude.multi_language.indicatory");
                } else {
                    simpleModel.setTaggedValue("jude.multi_language.indicatory", argument);
                }

                // Every presentation of every diagram in the store is told to update after the tag
                // changes, inside the same transaction.
                Iterator it = DefaultModelProvider.getDiagrams(store).iterator();
                while (it.hasNext()) {
                    UDiagram diagram = (UDiagram) it.next();
                    List presentations = diagram.getPresentations();
                    for (Object o : presentations) {
                        IUPresentation presentation = (IUPresentation) o;
                        presentation.update(null, null);
                    }
                }

                store.commitTransaction();
            } catch (BadTransactionException expT) {
                ErrorReporter.report(expT);
                store.abortTransaction();
            } catch (Exception expX) {
                // Other failures roll back the transaction and are rethrown so the outer catch
                // reports them.
                store.abortTransaction();
                throw expX;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
