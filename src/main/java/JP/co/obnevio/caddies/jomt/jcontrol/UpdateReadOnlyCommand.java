/*
 * Finds the referenced files whose modification time no longer matches the stamp stored for them
 * in the current model. It reloads only those through the inherited execute, which removes and
 * re-adds each one in a single transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.ReferModelUtil;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.util.ArrayList;
import java.util.List;

/** Reloads the referenced (read-only) project files that changed since they were read. */
public class UpdateReadOnlyCommand extends UpdateReferedModelsCommand {
    @Override
    public void execute() {
        if (AppContext.ProjectContext.getCurrentProject() == null) {
            return;
        }
        String[] paths = ReferModelUtil.getAllReferedAbsoluteFilePaths();
        List<String> changed = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            UTaggedValue stamp = DefaultModelProvider.getCurrentModel().getTaggedValue("jude.ref_prj.timestamp." + i);
            // A missing stamp counts as changed. A file stamped "1000" that now reads "1200" is
            // reloaded, and the index i ties path i to the tagged value ending in i.
            if (stamp == null || !getTimestamp(paths[i]).equals(stamp.getValue().getBody())) {
                changed.add(paths[i]);
            }
        }
        if (!changed.isEmpty()) {
            // Giving both arrays the same paths makes the parent delete each file's old elements
            // before adding them again.
            referFilePaths = referedFilePaths = changed.toArray(new String[0]);
            super.execute();
        }
    }
}
