/*
 * Supplies the class variant of the CSV element list. Its header has class, namespace and
 * definition columns, and its elements are the classifiers found under the chosen packages.
 * collectElements walks each package's owned elements through collectClasses. That method keeps
 * plain classifiers that are not of the excluded kinds, adds each one, and then descends into its
 * owned elements to find nested classes.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKindUtil;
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

public class ExportClassListInCSVCommand extends ExportElementListInCSVCommand
{

    @Override
    @SuppressWarnings("deprecation")
    protected StringBuilder createHeader()
    {
        // Three comma-separated labels from message resources, with a newline ending the header
        // row.
        StringBuilder buffer = new StringBuilder();
        buffer.append(MessageResources.getInstance().getString(
                "projectview.item.class.label") + ",");
        buffer.append(MessageResources.getInstance().getString(
                "projectview.item.namespace.label") + ",");
        buffer.append(MessageResources.getInstance().getString(
                "projectview.item.definition.label") + "\n");
        return buffer;
    }

    @Override
    protected List collectElements(List packages)
    {
        // Classes from all packages are gathered into one list, in the order the packages are
        // given.
        List classes = new ArrayList();
        Iterator ite = packages.iterator();
        while (ite.hasNext())
        {
            UPackage element = (UPackage) ite.next();
            collectClasses(element.getAllOwnedElements(), classes);
        }
        return classes;
    }

    private List collectClasses(List rootElements, List accumulator)
    {
        Iterator ite = rootElements.iterator();
        while (ite.hasNext())
        {
            UModelElement element = (UModelElement) ite.next();
            /* パッケージはスキップ */
            if(element instanceof UNamespace
                    && !(element instanceof UPackage))
            {
                /* クラス */
                if(element instanceof UClassifier)
                {
                    // The same UML kinds are excluded as for the attribute list. In addition, any
                    // classifier that ClassifierKindUtil marks as one of its four special kinds is
                    // excluded.
                    if(!(element instanceof UUseCase)
                            && !(element instanceof UArtifact)
                            && !(element instanceof UClassifierInState)
                            && !(element instanceof UClassifierRole)
                            && !(element instanceof UDataType)
                            && !(element instanceof UComponent)
                            && !(element instanceof UNode)
                            && !(element instanceof USignal)
                            && !(element instanceof UCollaboration)
                            && !ClassifierKindUtil.isFirstSpecialKind((UClassifier) element)
                            && !ClassifierKindUtil.isSecondSpecialKind((UClassifier) element)
                            && !ClassifierKindUtil.isThirdSpecialKind((UClassifier) element)
                            && !ClassifierKindUtil.isFourthSpecialKind((UClassifier) element))
                    {
                        UClassifier classifier = (UClassifier) element;
                        // Each class is added before the classes nested in it, so the list is in
                        // depth-first order with every enclosing class ahead of its inner ones.
                        accumulator.add(element);
                        List list = classifier.getAllOwnedElements();
                        // A null owned-element list ends the descent for that classifier.
                        if(list != null)
                        {
                            collectClasses(list, accumulator);
                        }
                    }
                }
            }
        }
        return accumulator;
    }
}
