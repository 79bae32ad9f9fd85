package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.HashMap;
import java.util.Map;

/** The properties of a presentation that a copy of it takes over: its own drawing styles. */
public final class BizPresentationUtil {
    private BizPresentationUtil() {
    }

    public static Map<String, String> getProperties(IUPresentation presentation) {
        return new HashMap<>(presentation.getStyleMap());
    }

    public static void setProperties(IUPresentation presentation, Map<String, String> properties) {
        properties.forEach(presentation::addStyleMap);
    }
}
