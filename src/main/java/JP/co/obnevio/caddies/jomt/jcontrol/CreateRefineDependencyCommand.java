/*
 * Creates a dependency stereotyped "refine" from the source to the target model, named when a name
 * was set. The inherited createInStore then places the relation presentation and runs the
 * well-formedness check.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;

/**
 * 詳細化関係の作成を表すクラスです。
 */
public class CreateRefineDependencyCommand extends CreateRelationCommand {

    /**
     * {@inheritDoc}
     */
    @Override
    protected UModelElement createModelElement(EntityStore store) {
        UModelElement source = null;
        UModelElement target = null;
        if (sourceModel != null) {
            source = sourceModel;
        } else {
            source = getSourceModel();
            // Falling back to the presentation's model also wires the relation presentation's
            // source here. createInStore sets the same endpoints again when all presentations are
            // present.
            relationPresentation.setSourcePresentation(sourcePresentation);
        }
        if (targetModel != null) {
            target = targetModel;
        } else {
            target = getTargetModel();
            relationPresentation.setTargetPresentation(targetPresentation);
        }

        SimpleDependency simple = new SimpleDependency(store);
        // The target is passed before the source, the same order CreateRealizationCommand uses for
        // createRealization.
        UDependency dep = simple.createDependency(target, source);
        if (name != null) {
            simple.setName(name);
        }
        // The stereotype is added after the optional name, through the same wrapper that created
        // the dependency.
        simple.addStereotype("refine");
        return dep;
    }
}
