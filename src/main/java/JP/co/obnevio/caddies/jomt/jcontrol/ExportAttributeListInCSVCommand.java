/*
 * Supplies the attribute variant of the CSV element list. Its header has attribute, class and
 * definition columns, and its elements are the structural features of classes found under the
 * chosen packages. collectElements walks each package's owned elements through collectAttributes.
 * That method keeps only plain classifiers and descends into their owned elements, so the features
 * of nested classes follow those of their enclosing class.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.MessageResources;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExportAttributeListInCSVCommand extends ExportElementListInCSVCommand
{

    @Override
    @SuppressWarnings("deprecation")
    protected StringBuilder createHeader()
    {
        // Three comma-separated labels from message resources, with a newline ending the header
        // row.
        StringBuilder buffer = new StringBuilder();
        buffer.append(MessageResources.getInstance().getString(
                "projectview.item.attribute.label") + ",");
        buffer.append(MessageResources.getInstance().getString(
                "projectview.item.class.label") + ",");
        buffer.append(MessageResources.getInstance().getString(
                "projectview.item.definition.label") + "\n");
        return buffer;
    }

    @Override
    protected boolean isAttributeList()
    {
        // Marks this export as an attribute list for the base class.
        return true;
    }

    @Override
    protected List collectElements(List packages)
    {
        // Features from all packages are gathered into one list, in the order the packages are
        // given.
        List attributes = new ArrayList();
        Iterator ite = packages.iterator();
        while (ite.hasNext())
        {
            UPackage element = (UPackage) ite.next();
            collectAttributes(element.getAllOwnedElements(), attributes);
        }
        return attributes;
    }

    private List collectAttributes(List rootElements, List accumulator)
    {
        Iterator ite = rootElements.iterator();
        while (ite.hasNext())
        {
            UModelElement element = (UModelElement) ite.next();
            /* パッケージはスキップ */
            if(element instanceof UNamespace
                    && !(element instanceof UPackage))
            {
                /* クラスの属性 */
                if(element instanceof UClassifier)
                {
                    // Use cases, artifacts, classifiers in state, classifier roles, data types,
                    // components, nodes, signals and collaborations are excluded. Any classifier
                    // that remains contributes all of its structural features.
                    if(!(element instanceof UUseCase)
                            && !(element instanceof UArtifact)
                            && !(element instanceof UClassifierInState)
                            && !(element instanceof UClassifierRole)
                            && !(element instanceof UDataType)
                            && !(element instanceof UComponent)
                            && !(element instanceof UNode)
                            && !(element instanceof USignal)
                            && !(element instanceof UCollaboration))
                    {
                        UClassifier classifier = (UClassifier) element;
                        accumulator.addAll(classifier.getStructuralFeatures());
                        List list = classifier.getAllOwnedElements();
                        // A null owned-element list ends the descent for that classifier.
                        if(list != null)
                        {
                            collectAttributes(list, accumulator);
                        }
                    }
                }
            }
        }
        return accumulator;
    }
}
