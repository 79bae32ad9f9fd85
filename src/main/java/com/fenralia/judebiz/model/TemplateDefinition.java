package com.fenralia.judebiz.model;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * An activity template file (properties): entries 1..entry.count, each with entry.N.name,
 * entry.N.stereotypes (comma-separated) and an optional profile stereotype entry.N.stereotype_id.
 */
public class TemplateDefinition {
    protected final String path;
    protected final boolean resource;
    protected final Properties properties = new Properties();

    /** Reads the template at path, a class-path resource when resource is true; a missing one is empty. */
    public TemplateDefinition(String path, boolean resource) {
        this.path = path;
        this.resource = resource;
        try (InputStream in = resource ? TemplateDefinition.class.getResourceAsStream(path) : new FileInputStream(path)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            // a missing or unreadable file leaves the template empty
        }
    }

    public int getEntryCount() {
        return Integer.parseInt(properties.getProperty("entry.count", "0"));
    }

    /** The stereotype names of entry index (from 1). */
    public String[] getEntryNames(int index) {
        return properties.getProperty("entry." + index + ".stereotypes", "").split("\\s*,\\s*");
    }
}
