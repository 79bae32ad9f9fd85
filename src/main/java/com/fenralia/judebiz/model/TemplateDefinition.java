package com.fenralia.judebiz.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * An activity template: entries numbered from 1, each with the comma-separated names (the
 * stereotypes of its elements) in the property entry.N. A template that cannot be read has none.
 */
public class TemplateDefinition {
    private final Properties properties = new Properties();

    /** Reads the template at path, a class-path resource when onClassPath. */
    public TemplateDefinition(String path, boolean onClassPath) {
        try (InputStream in = onClassPath ? TemplateDefinition.class.getResourceAsStream(path) : new java.io.FileInputStream(path)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            properties.clear();
        }
    }

    public int getEntryCount() {
        int n = 0;
        while (properties.getProperty("entry." + (n + 1)) != null) {
            n++;
        }
        return n;
    }

    public String[] getEntryNames(int index) {
        return properties.getProperty("entry." + index).split(",");
    }
}
