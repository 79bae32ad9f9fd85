package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Tells flow charts: activity diagrams with the stereotype «flowchart». */
public final class FlowChartChecker {
    private FlowChartChecker() {
    }

    public static boolean isFlowChart(UDiagram diagram) {
        return diagram instanceof UActivityDiagram && "flowchart".equals(diagram.getStereotypeString());
    }

    /** True when the element is shown on a flow chart. */
    public static boolean isFlowChartElement(UModelElement element) {
        for (Object p : element.getPresentations()) {
            if (isFlowChart(((IUPresentation) p).getDiagram())) {
                return true;
            }
        }
        return false;
    }
}
