package com.fenralia.judebiz.model;

import java.io.File;

/** A template of activities; a profile stereotype X is described by stereotype.X.name, .icon, .definition and .action_state. */
public class ActivityTemplate extends TemplateDefinition {
    public ActivityTemplate(String path, boolean resource) {
        super(path, resource);
    }

    public String getPath() {
        return path;
    }

    public boolean isResource() {
        return resource;
    }

    /** Whether the template's file is still there. */
    public boolean exists() {
        return resource ? ActivityTemplate.class.getResource(path) != null : new File(path).isFile();
    }

    public String getTemplateName(int index) {
        return properties.getProperty("entry." + index + ".name", "");
    }

    /** "stereotype.X" for an entry with a profile stereotype X, else "". */
    public String getStereotypeIdName(int index) {
        return properties.getProperty("entry." + index + ".stereotype_id", "");
    }

    public String getStereotypeName(String idName) {
        return properties.getProperty(idName + ".name", "");
    }

    public String getIconContent(String idName) {
        return properties.getProperty(idName + ".icon", "");
    }

    public String getDefinition(String idName) {
        return properties.getProperty(idName + ".definition", "");
    }

    public boolean isActionState(String idName) {
        return Boolean.parseBoolean(properties.getProperty(idName + ".action_state"));
    }
}
